#!/usr/bin/env bash
# Runs before compiling (Maven's generate-sources phase, from the project folder):
# 1. unpacks the AARs that Maven copied to target/aar-files and puts the classes of every unpacked AAR on the class path (target/classes; androidx.test's into target/test-classes),
# 2. stages src/main/java and stubs/java into target/staged-sources, less the files named in build/excluded-sources.txt,
# 3. has aapt write R for the SDK, its theme engine and every library with resources, and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/test-classes"

for file in "$target"/aar-files/*.aar; do
  dir="$target/aar/$(basename "$file" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
done

for aar in "$target"/aar/*/; do
  name=$(basename "$aar")
  dest="$target/classes"
  case "$name" in *.monitor|*.espresso-idling-resource) dest="$target/test-classes" ;; esac
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$dest"
done

staged="$target/staged-sources"
rm -rf "$staged" && mkdir -p "$staged"
excludes=$(grep -v '^\s*#' build/excluded-sources.txt | sed '/^\s*$/d' || true)
for root in src/main/java stubs/java; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while read -r file; do
    if ! grep -qxF "$root/$file" <<<"$excludes"; then
      mkdir -p "$staged/$(dirname "$file")" && cp "$root/$file" "$staged/$file"
    fi
  done
done

generated="$target/generated-sources/r"
rm -rf "$generated" && mkdir -p "$generated"
resources=(-S src/main/res)
packages=com.pelsarix.sdk.themeengine
for aar in "$target"/aar/*/; do
  if [ -d "$aar/res" ]; then
    resources+=(-S "$aar/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m -J "$generated" -M src/main/AndroidManifest.xml "${resources[@]}" --auto-add-overlay \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk -F "$target/pager-sdk.ap_"
