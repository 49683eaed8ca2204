#!/usr/bin/env bash
# Android's part of the build, run by Maven in generate-sources:
# unpacks the AARs that Maven copied to target/aars (classes into target/classes, res into aapt)
# and target/test-aars (classes into target/test-libs), then makes R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-libs $t/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $t/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" classes.jar -d $t/aar/"$name"
    cp $t/aar/"$name"/classes.jar $t/test-libs/"${name%%-[0-9]*}".jar
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=()
if [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
aapt package -f -m --auto-add-overlay "${extra[@]}" -J $t/generated-sources/r \
    -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I "$framework" -F $t/resources.ap_
