#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, links all resources with Debian's aapt 1 into the resource
# APK Robolectric reads (and R for every package), and builds the native library MyFind.
# Usage: prepare-android.sh GEN_DIR CLASSES_DIR FRAMEWORK_APK JAVA_HOME BASE_URL
set -euo pipefail
gen=$1 classes=$2 framework=$3 jdk=$4 base_url=$5
rm -rf "$gen/aar" "$gen/r" "$gen/ids" "$gen/native" "$gen/test-config"
mkdir -p "$gen/aar" "$gen/r" "$gen/ids/values" "$gen/native" "$gen/test-config/com/android/tools" "$classes"

res_dirs=() packages=()
for aar in "$gen"/aars/*.aar; do
    dir="$gen/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt 1 takes neither <id name=".."/> nor a format on android: attributes of a styleable.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
            -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' {} +
        res_dirs+=(-S "$dir/res")
    fi
done

# Every @+id/ the libraries use is declared up front.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$gen"/aar/*/res | sort -u | sed 's|@+id/\(.*\)|    <item type="id" name="\1"/>|'
    echo '</resources>'
} > "$gen/ids/values/ids.xml"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res -S "$gen/ids" "${res_dirs[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -J "$gen/r" -F "$gen/resources.ap_"

cat > "$gen/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$gen/resources.ap_
android_custom_package=com.dornelin.edsheeranlyrics
PROPS

gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -DBASE_URL="\"$base_url\"" -o "$gen/native/libMyFind.so" src/main/c/MyFind.c
