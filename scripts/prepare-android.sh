#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, makes R classes and the resource
# package with Debian's aapt, and copies the sources that are in the build into target/app-src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, folder for its classes
  local aar=$1 out=$2 name
  name=$(basename "$aar" .aar)
  if [ ! -d "$T/aars/$name" ]; then
    unzip -qo "$aar" -d "$T/aars/$name"
  fi
  [ -f "$T/aars/$name/classes.jar" ] && unzip -qo "$T/aars/$name/classes.jar" -x 'META-INF/*' -d "$out"
  for jar in "$T/aars/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
  done
  return 0
}
# AARs built on the old support library (android.support.*) use androidx once jetified, as an Android build with
# android.enableJetifier makes them: uCrop (its crop screen) and facebook-core
java -cp "$T/jetifier/*" scripts/Jetify.java "$T"/aar-files/ucrop-2.2.0.aar "$T"/aar-files/facebook-core-5.15.3.aar
for aar in "$T"/aar-files/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar-test-files/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done

# aapt: the app's res first, then each AAR's; R for the app and every library with resources
res_args=(-S src/main/res)
packages=()
for aar in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" --custom-package com.obtelin.patientAppAAR \
  "${res_args[@]}" $([ -d src/main/assets ] && echo "-A src/main/assets") --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# BuildConfig of the host app, as an Android build makes it (a release build)
mkdir -p "$T/generated-sources/r/com/elsavex"
cat > "$T/generated-sources/r/com/elsavex/BuildConfig.java" <<JAVA
package com.elsavex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elsavex";
  public static final String BUILD_TYPE = "release";
}
JAVA

# Robolectric reads this outside Gradle
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.obtelin.patientAppAAR
PROPS

# The sources in the build: src/main/java less build-excluded.txt
rm -rf "$T/app-src"
mkdir -p "$T/app-src"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$T/all-sources.txt"
grep -v '^#' build-excluded.txt | sed '/^$/d' | sort > "$T/excluded.txt" || true
comm -23 "$T/all-sources.txt" "$T/excluded.txt" > "$T/included.txt"
(cd src/main/java && xargs -r -a "../../../$T/included.txt" cp --parents -t "../../../$T/app-src")
