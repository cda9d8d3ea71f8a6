#!/usr/bin/env bash
# Run by Maven (generate-sources), from the project's root, with the build folder (target) as its argument, after the
# AARs are copied to target/aars:
# 1. target/build-src: src/main/java less the files named in left-out.txt (or in the file that LEFT_OUT names);
# 2. target/aar-classes: the AARs' classes.jar and libs/*.jar, unpacked (Maven 3.8 leaves aar off class paths);
# 3. Debian's aapt: R for the app's packages and the libraries' own, and the resource apk that Robolectric reads.
set -euo pipefail
t=${1:-target}
left_out=${LEFT_OUT:-left-out.txt}
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/build-src"
cp -r src/main/java "$t/build-src"
{ sed -e "s/[[:space:]]*#.*$//" "$left_out" | grep -v "^$" || true; } | (cd "$t/build-src" && xargs -r -d '\n' rm -f --)

if [ ! -f "$t/aar-classes/.stamp" ] || [ pom.xml -nt "$t/aar-classes/.stamp" ]; then
  rm -rf "$t/aar-classes" "$t/aar-res" "$t/aar-unpacked"
  mkdir -p "$t/aar-classes" "$t/aar-res"
  for aar in "$t"/aars/*/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-unpacked/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$t/aar-classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$t/aar-res/$name"
      # The framework that aapt reads is Android 10 (API 29): resources for newer versions are left out.
      find "$t/aar-res/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} +
      # aapt (v1) knows ids only as <item type="id">, and Android 10 has no android:lStar (API 31).
      find "$t/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$t/aar-packages.txt.new"
    fi
  done
  sort -u "$t/aar-packages.txt.new" > "$t/aar-packages.txt"; rm -f "$t/aar-packages.txt.new"
  touch "$t/aar-classes/.stamp"
fi

# R: the app's package, the other packages whose R the sources use (build/r-packages.txt) and each library's.
packages=$(cat build/r-packages.txt "$t/aar-packages.txt" | grep -v -e '^#' -e '^$' | paste -sd: -)
res_args=(-S src/main/res)
for d in "$t"/aar-res/*; do res_args+=(-S "$d"); done
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r" "$t/generated-test-resources/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -I "$framework" -M src/main/AndroidManifest.xml -A src/main/assets \
  "${res_args[@]}" -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/resources.apk"

cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.velreto.valdato
PROPS
