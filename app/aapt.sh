#!/usr/bin/env bash
# Compiles the app's resources with the libraries' (res/ of each AAR unpacked by libs/unpack.sh)
# into the resource package that Robolectric reads, and makes the libraries' R classes among the
# sources. The app's own R (ru/cyrorio/app/R.java), coil3.core's and RuStore's are the project's
# files, so aapt's copies of those are dropped. Runs in app/; $1 is the repository root.
set -euo pipefail
root=$1
aars=$root/libs/target/aar
out=target
sources=$out/sources
res=(-S "$root/src/main/res")
packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case "$pkg" in ''|coil3.core) ;; *) packages+=("$pkg") ;; esac
done
mkdir -p "$sources" "$out/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A "$root/src/main/assets" \
  "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out/r" \
  -F "$out/resources.ap_"
rm "$out/r/ru/cyrorio/app/R.java"
cp -r "$out/r/." "$sources/"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=ru.cyrorio.app
PROPS
