#!/usr/bin/env bash
# Android glue for the Maven build, run by exec-maven-plugin in generate-sources:
# explodes the AARs that maven-dependency-plugin copied to target/aars/{main,test}, puts each
# one's classes.jar on the class path (main AARs in target/classes, test-only AARs in
# target/test-classes), and runs aapt over src/main/res and every main AAR's res/. That gives
# R.java for the app and each library package (target/generated-sources/r) and the binary
# resources target/android/resources.ap_ that Robolectric loads (see test_config.properties).
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
GEN="$T/generated-sources/r"
EXPLODED="$T/aars/exploded"
rm -rf "$GEN" "$T/android" "$EXPLODED"
mkdir -p "$GEN" "$T/android" "$T/classes" "$T/test-classes"

explode() { # $1 = main|test, $2 = class output dir
  for aar in "$T/aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$EXPLODED/$1/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
  done
}
explode main "$T/classes"
explode test "$T/test-classes"
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# the app's res first (the first -S wins), then each library's; a library's code reads
# <its manifest package>.R when its R.txt lists anything
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for dir in "$EXPLODED"/main/*/; do
  if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${RES_ARGS[@]}" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -J "$GEN" \
  -F "$T/android/resources.ap_"
