#!/usr/bin/env bash
# The Android part of the Maven build (what the Android Gradle plugin does elsewhere):
# unpacks every AAR so its classes are on the class paths, compiles the libraries' and the app's
# resources with aapt2, links them into R.java and a resources apk (with the assets), and writes
# the test config through which Robolectric finds the manifest and that apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/res $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

for list in main all; do
  { tr ':' '\n' < $T/aars-$list.txt; echo; } | sed '/^$/d' > $T/aars-$list.lst
done

unpack() { # aar, classes dir
  local dir=$T/aar/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  true
}

overlays=()
packages=""
# libraries in reverse class-path order, so the nearest one wins
for aar in $(tac $T/aars-main.lst); do
  unpack "$aar" $T/classes
  dir=$T/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    zip=$T/res/$(basename "$aar" .aar).zip
    [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
    overlays+=(-R "$zip")
    packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
for aar in $(grep -vxFf $T/aars-main.lst $T/aars-all.lst || true); do
  unpack "$aar" $T/test-classes
done

# framework-res is API 29; androidx.core 1.9.0 also names android:attr/lStar (API 31), which a
# second, one-attribute "android" package supplies with its platform id.
mkdir -p $T/android-attrs/res/values
echo '<manifest package="android" />' > $T/android-attrs/AndroidManifest.xml
cat > $T/android-attrs/res/values/values.xml <<XML
<resources>
    <attr name="lStar" format="float" />
    <public type="attr" name="lStar" id="0x01010647" />
</resources>
XML
aapt2 compile --dir $T/android-attrs/res -o $T/android-attrs/res.zip
aapt2 link --manifest $T/android-attrs/AndroidManifest.xml -o $T/android-attrs.apk $T/android-attrs/res.zip

rm -f $T/res/app.zip
aapt2 compile --dir src/main/res -o $T/res/app.zip
aapt2 link -I $FRAMEWORK -I $T/android-attrs.apk --manifest src/main/AndroidManifest.xml \
  "${overlays[@]}" -R $T/res/app.zip --auto-add-overlay \
  --custom-package com.hh.wifispeed.huihua --extra-packages "$packages" \
  -A src/main/assets -o $T/resources.apk --java $T/generated-sources/r

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.hh.wifispeed.huihua
PROPS
