#!/usr/bin/env bash
# Unpacks each AAR that Maven copied (classes into the class output folder), then compiles src/main/res with the res/ of every unpacked AAR (Debian's aapt 1) into the
# resource apk that Robolectric reads, and writes R.java for the app and for each AAR package.
# Usage: tools/aapt.sh <build dir> <framework-res.apk> <class output dir>
set -euo pipefail
build=$1; framework=$2; classes=$3
mkdir -p "$build/aar" "$classes"
for f in "$build"/aar-files/*.aar; do
  d=$build/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  fi
  [ -f "$d/classes.jar" ] && unzip -qn "$d/classes.jar" -d "$classes" </dev/null
done
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$build/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
args=(-S "$root/src/main/res")
pkgs=()
for aar in "$build"/aar/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
  "${args[@]}" -I "$framework" --extra-packages "$extra" -F "$build/resources.ap_"
