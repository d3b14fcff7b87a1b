#!/usr/bin/env bash
# The Android build step that Maven lacks: unpacks the AARs that maven-dependency-plugin copied, puts
# their classes into the class output, runs Debian's aapt over the app's and the AARs' resources to make
# R (for the app and every library package) and the resource package, and tells Robolectric where these
# are through com/android/tools/test_config.properties.
# Arguments: <android build folder> <class output> <test class output>
set -euo pipefail
build=$1 classes=$2 testClasses=$3
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$build/unpacked" "$build/gen"
mkdir -p "$build/unpacked" "$build/gen" "$classes" "$testClasses/com/android/tools"
resArgs=(-S "$root/src/main/res")
packages=()
for aar in "$build"/aar/*.aar; do
  dir="$build/unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resArgs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -J "$build/gen" \
  -M "$root/src/main/AndroidManifest.xml" \
  "${resArgs[@]}" \
  --extra-packages "$extra" \
  -I "$framework" \
  "${assets[@]}" \
  -F "$build/resources.ap_"
# The app keeps its own Manifest class (src/main/java/com/selrilio/askme/Manifest.java).
rm -f "$build/gen/com/selrilio/askme/Manifest.java"

cat > "$testClasses/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.selrilio.askme
PROPS
