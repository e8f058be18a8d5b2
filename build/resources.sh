#!/usr/bin/env bash
# Prepares the unpacked AARs (see pom.xml): puts their classes on the class path (target/classes),
# copies their resources with the fixes Debian's aapt 1 needs, then makes resources.ap_ and every R class.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/aar-res $t/generated-sources/r
packages=()
resdirs=()
for file in $t/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar=$t/aar-unpacked/$name/
  if [ ! -e "$t/aar-res/$name.done" ]; then
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    if [ -d "$aar/res" ]; then
      rm -rf "$t/aar-res/$name" && cp -r "$aar/res" "$t/aar-res/$name"
      find "$t/aar-res/$name" -path '*/values*/*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr)\s+format="[^"]*"(\s+name="android:)/$1$2/g; s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
      find "$t/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    fi
    touch "$t/aar-res/$name.done"
  fi
  [ -d "$t/aar-res/$name" ] && resdirs+=(-S "$t/aar-res/$name")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res \
  "${resdirs[@]}" -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
