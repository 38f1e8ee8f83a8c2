#!/bin/sh -e
# Does what Android's Gradle plugin would, then runs MainActivity's Robolectric test.
mkdir -p target/res/values && cd target
C=node_modules/@capacitor/android/capacitor/src/main
npm install --prefix . @capacitor/android@3.9.0
java -jar /usr/share/java/ivy.jar -ivy ../ivy.xml -retrieve 'lib/[artifact]-[revision].[ext]'
for a in lib/*.aar; do unzip -qo $a -d ${a%.aar}; done
sed -i 's/<id /<item type="id" /' lib/*/res/values/values.xml
awk -F'[ ;]+' 'BEGIN{print "<resources>"}/class [a-z]/{t=$6}/ int /{n=$5;t=="style"&&gsub("_",".",n)
print "<public type=\""t"\" name=\""n"\" id=\""$7"\"/>"}END{print "</resources>"}' $(find ../src -name R.java) >res/values/public.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -S res -S $C/res \
  $(printf ' -S %s' lib/*/res) -I lib/android-all-*.jar -A ../src/main/assets -A $C/assets -F app.ap_ -J . \
  --custom-package com.getcapacitor.android --extra-packages $(grep -ho 'package="[^"]*' lib/*/AndroidManifest.xml | cut -c10- | paste -sd:)
CP=$(printf '%s:' lib/*.jar lib/*/classes.jar)
javac -d classes -cp $CP $(find ../src . -name '*.java')
java -cp classes:../src/test/resources:$CP org.junit.runner.JUnitCore org.caldelin.cwmbran.MainActivityTest
