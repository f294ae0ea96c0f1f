#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin copied the AARs to
# target/aar/main (compile+runtime scope) and target/aar/all (every scope).
#   1. explode each AAR and unzip its classes.jar (+ libs/*.jar) into
#      target/classes (main AARs: on the compile and test class path) or
#      target/aar/test-classes (test-only AARs, e.g. androidx.test:monitor:
#      surefire additionalClasspathElements)
#   2. aapt: app res + every main AAR's res -> target/resources.ap_, plus R.java
#      (same ids) for the app, every AAR whose R.txt is not empty, and the
#      extra packages given as $2
#   3. gcc: stubs/c/*.c -> target/native/libcocos2dcpp.so (for this machine's arch)
#   4. target/test-classes/com/android/tools/test_config.properties for Robolectric
# Usage: android-prep.sh JAVA_HOME [extra.r.package:another.package]
set -euo pipefail
JDK="$1"
EXTRA_R_PACKAGES="${2:-}"
APP_PACKAGE=livepix.fun.lwp.bluediamondbutterfly
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
T="$PWD/target"

rm -rf "$T/aar/exploded" "$T/aar/test-classes" "$T/generated-sources/r"
mkdir -p "$T/aar/exploded" "$T/aar/test-classes" "$T/classes" "$T/test-classes" \
  "$T/generated-sources/r" "$T/native"

res_dirs=()
packages=()
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/exploded/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -e "$T/aar/main/$name.aar" ]; then main=1; out="$T/classes"; else main=0; out="$T/aar/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  if [ "$main" = 1 ]; then
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
    # a non-empty R.txt means the AAR's code uses its own R class
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  fi
done
if [ -n "$EXTRA_R_PACKAGES" ]; then packages+=(${EXTRA_R_PACKAGES//:/ }); fi
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$T/native/libcocos2dcpp.so" stubs/c/*.c

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
EOF
