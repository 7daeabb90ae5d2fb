#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs and the apklib that
# maven-dependency-plugin copied to target/aars, puts their classes into target/classes,
# and has Debian's aapt generate R.java (app and libraries) and the resource package
# that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/generated-test-resources/com/android/tools

res_args=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

for apklib in $T/aars/*.apklib; do
  rm -rf $T/apklib; mkdir -p $T/apklib
  unzip -q -o "$apklib" -d $T/apklib
  res_args+=(-S $T/apklib/res)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/apklib/AndroidManifest.xml | head -1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
# the app keeps its own Manifest class (src/main/java/com/teldevio/piaowu/Manifest.java)
rm -f $T/generated-sources/r/com/teldevio/piaowu/Manifest.java

base=$(pwd)
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/$T/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.teldevio.piaowu
PROPS
