#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs (their classes into target/classes, or target/test-classes
# for the test ones), has Debian's aapt make R for the app and each AAR package and the resource apk that
# Robolectric loads, and writes Robolectric's test_config.properties.
set -e
B=$(cd "$(dirname "$0")" && pwd)
T=$B/target
res=() pkgs=()
unpack() {
  for aar in "$T/$1"/*.aar; do
    d=$T/aars/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" "$T/$2"
    (cd "$d" && jar xf "$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$T/$2" && jar xf "$d/classes.jar"); fi
    if [ "$1" = aar ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack aar classes
unpack test-aar test-classes
mkdir -p "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/txxxdjb.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.quamevik.txxxdjb\n' \
  "$B/src/main/AndroidManifest.xml" "$T/txxxdjb.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
