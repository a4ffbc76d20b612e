#!/usr/bin/env bash
# Makes R.java (for the app, its SDK packages and every unpacked AAR that has resources) and the
# resource APK that Robolectric reads, with Debian's aapt; then names both for Robolectric in
# com/android/tools/test_config.properties on the test class path. Run by the Maven build.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
aars=target/aars
gen=target/generated-sources/aapt
mkdir -p "$gen" target/test-classes/com/android/tools
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install aapt android-framework-res" >&2; exit 1; }

# The packages of this project whose code reads its own R.
packages=(com.velberia.shiyou.omnisdk.api com.velberia.shiyou.omnisdk.project
  com.velberia.shiyou.omnisdk.plugin.account com.velberia.shiyou.omnisdk.plugin.googlepay
  com.velberia.shiyou.melvotor app.ads)
libs=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  # aapt reads no <id name="..."/> tag in a library's values: write it as an id item.
  find "$dir/res" -path '*/values*/*.xml' \
    -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  libs+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F target/resources.ap_

cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.ZalneRix.UnityProject
PROPS
