#!/usr/bin/env bash
# Puts the served AARs' classes on the class path and makes R and target/resources.ap_ with Debian's aapt.
# Called by the pom (generate-sources); Maven has copied the AARs to target/aars and target/test-aars.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=com.solvator.fxtoutiaobase:com.solvator.networklibrary

unpack() { # $1 folder of AARs, $2 classes folder
  mkdir -p "$2"
  find "$1" -name '*.aar' | sort | while read -r aar; do
    out=$T/aar/$(basename "$aar" .aar)
    rm -rf "$out" && mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' '*/R.class' '*/R$*.class' -d "$2" || true
    done
  done
}

unpack $T/aars $T/classes
[ -d $T/test-aars ] && unpack $T/test-aars $T/test-classes

res=(-S src/main/res)
packages=$APP_PACKAGES
for dir in $(find $T/aars -name '*.aar' | sort | xargs -n1 basename | sed 's/\.aar$//'); do
  [ -d "$T/aar/$dir/res" ] && res+=(-S "$T/aar/$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages=$packages:$p
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$packages"
