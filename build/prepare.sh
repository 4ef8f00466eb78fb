#!/bin/bash
# Unpacks the served AARs (classes and resources) and runs Debian's aapt to write every R class
# and the resource table that Robolectric loads. Called by Maven (generate-sources) and build/check.sh.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/libclasses $T/classes $T/generated-sources/r $T/assets
for f in $T/deps/*.aar; do
  n=$(basename "$f" .aar)
  if [ ! -f "$T/aar/$n/.done" ]; then
    rm -rf "$T/aar/$n"; mkdir -p "$T/aar/$n"
    unzip -q -o "$f" -d "$T/aar/$n"
    for j in "$T/aar/$n/classes.jar" "$T/aar/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d $T/libclasses -x "META-INF/*" 2>/dev/null || true
    done
    touch "$T/aar/$n/.done"
  fi
done
cp -r $T/libclasses/. $T/classes/
# AARs that only the tests use (Robolectric's androidx.test): their classes go on the test class path.
mkdir -p $T/test-libclasses
for f in $T/test-deps/*.aar; do
  n=$(basename "$f" .aar)
  [ -f "$T/deps/$n.aar" ] && continue
  rm -rf $T/tmp-aar && mkdir -p $T/tmp-aar && unzip -qq -o "$f" classes.jar -d $T/tmp-aar 2>/dev/null || true
  [ -f $T/tmp-aar/classes.jar ] && unzip -qq -o $T/tmp-aar/classes.jar -d $T/test-libclasses -x 'META-INF/*' 2>/dev/null || true
done
rm -rf $T/tmp-aar
RES=(); PKGS="com.prinetix.lib:com.tencent.qcloud.uikit"
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
[ -f src/main/AndroidManifest.xml ] || { echo "no manifest yet: aapt skipped"; exit 0; }
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" -I $FW -F $T/resources.ap_ --extra-packages "$PKGS"
