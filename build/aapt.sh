#!/usr/bin/env bash
# Unpacks the copied AARs, then runs Debian's aapt: R classes, target/resources.ap_ and the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$1 out=$2
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
aars=$out/aar gen=$out/generated-sources/r
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 copied AARs, $2 where each is unzipped
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    [ -d "$d" ] || unzip -q -o "$f" -d "$d"
  done
}
unpack "$out/aars" "$aars"
unpack "$out/aars-test" "$out/aar-test"

cfg=$out/test-classes/com/android/tools
if [ -f "$out/resources.ap_" ] && [ -d "$gen" ] && [ -f "$cfg/test_config.properties" ] &&
   [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$manifest" "$out/aars" -newer "$out/resources.ap_" | head -1)" ]; then
  exit 0
fi

res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$aars"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case " ${pkgs[*]-} " in *" $p "*) ;; *) pkgs+=("$p");; esac
  fi
done
extra=$(IFS=:; echo "${pkgs[*]-}")
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$gen" ${extra:+--extra-packages "$extra"} -F "$out/resources.ap_"

mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=com.eldaria.sugarnest_agent
CFG
