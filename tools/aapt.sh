#!/usr/bin/env bash
# Android's resource step for the Maven build (no Gradle, no Android SDK here):
# unpacks each AAR of the class paths (its classes go beside the app's classes, its resources
# to aapt), then Debian's aapt makes the R classes and the resource package Robolectric reads.
# Arguments: the build directory, the AARs of the compile class path, those of the test class path.
set -euo pipefail
out=$1; compile_cp=$2; test_cp=$3
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res_dirs=(); packages=()

unpack() { # unpack AAR into the folder of classes
    local aar=$1 classes=$2 dir="$out/aar/$(basename "$1" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        # This aapt rejects <id name="x"/> in values files.
        if [ -d "$dir/res" ]; then
            grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' || true
        fi
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    fi
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

IFS=: read -ra compile <<< "$compile_cp"
for entry in "${compile[@]}"; do
    unpack "$entry" "$out/classes"
done
IFS=: read -ra tests <<< "$test_cp"
for entry in "${tests[@]}"; do
    if [[ ":$compile_cp:" != *":$entry:"* ]]; then
        unpack "$entry" "$out/test-classes"
    fi
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
    -J "$out/generated-sources/r" -F "$out/app.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.velviVex.balajigroupsalesmen
PROPS
