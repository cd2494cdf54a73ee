#!/bin/bash
# Unpacks the AARs' classes into target/classes and compiles res/ with theirs into R classes and a resource apk.
set -e
cd "$(dirname "$0")"
A=target/aars; G=target/generated-sources/r; mkdir -p $G target/classes
pk=""; sd=""
for f in $A/*.aar; do d=${f%.aar}; [ -d $d ] || unzip -qo $f -d $d; done
for d in $A/*/; do d=${d%/}
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && (cd target/classes && unzip -qo ../../$j -x 'META-INF/*' || true); done
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && sd="$sd -S $d/res"
  [ -f $d/AndroidManifest.xml ] && pk="$pk:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --custom-package com.bit.fuxingwuye -M src/main/AndroidManifest.xml -S src/main/res $sd \
  --extra-packages "com.example.lib$pk" -I /usr/share/android-framework-res/framework-res.apk -J $G -F target/resources.ap_
mkdir -p target/test-classes
mkdir -p target/test-classes/com/android/tools; printf "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.bit.fuxingwuye\n" "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
