#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies put in target/aar: its classes (classes.jar, libs/*.jar) go
# into target/classes, its res/ and AndroidManifest.xml stay in target/aar/<name>/ for aapt. Runs in
# target/. Debian's aapt is v1: the copies it reads are mended where they use what only aapt2 takes.
set -euo pipefail
mkdir -p classes
for aar in aar/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd classes && jar xf "../$jar")
  done
  if [ -d "$dir/res" ]; then
    # Debian's framework-res.apk is API 29: what the folders for API 30 and later name is unknown to
    # it, and so is android:lStar (API 31), which core's ColorStateListItem keeps as a local
    # attribute, so that the styleable field core reads stays.
    rm -rf "$dir"/res/*-v3[0-9]
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
    # aapt2's <id name="x"/> is <item type="id" name="x"/> to aapt.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
done
rm -rf classes/META-INF/MANIFEST.MF
