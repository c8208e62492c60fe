#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (and target/test-aars), puts their classes on the
# class path (target/classes, target/test-classes) and links every resource with aapt: R.java for the
# app and each library package (target/generated-sources/r), and target/resources.ap_ for Robolectric.
# Usage: tools/aapt.sh PACKAGES   (library packages with resources, colon-separated)
set -euo pipefail
packages="$1"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r

unpack() { # AAR-FILE CLASSES-DIR
  local name dir
  name=$(basename "$1" .aar)
  dir=target/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/res/values/values.xml" ]; then
      sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}

res_args=()
for aar in target/aars/*.aar; do
  unpack "$aar" target/classes
  name=$(basename "$aar" .aar)
  if [ -d "target/aar/$name/res" ] && [ -n "$(ls -A "target/aar/$name/res")" ]; then
    res_args+=(-S "target/aar/$name/res")
  fi
done
for aar in target/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" target/test-classes
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$packages"
