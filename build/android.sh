#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AAR libraries onto the class paths,
# makes R with Debian's aapt from src/main/res and the libraries' resources, and writes the
# resource config Robolectric reads. Run by exec-maven-plugin from the project root:
#   build/android.sh <app package> <android-all jar>
set -euo pipefail

pkg="$1"
android_all="$2"
t=target
framework=/usr/share/android-framework-res/framework-res.apk

# Kotlin 1.7 can't read android-all's newer kotlin_module metadata: compile against a copy without it.
mkdir -p $t/kotlin
cp "$android_all" $t/kotlin/android-all-nokotlin.jar
zip -qd $t/kotlin/android-all-nokotlin.jar 'META-INF/*.kotlin_module' >/dev/null 2>&1 || true

rm -rf $t/aar $t/android
mkdir -p $t/aar $t/android/assets $t/classes $t/test-classes $t/generated-sources/r
cp src/main/AndroidManifest.xml $t/android/AndroidManifest.xml

res_args=()
extra_packages="$pkg.shared:$pkg.topcnannel"
for aar in $t/aar-files/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$t/aar-files/main/$name.aar" ]; then
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
    for lib in "$dir"/libs/*.jar; do
      [ -f "$lib" ] && unzip -qo "$lib" -x 'META-INF/*' -d $t/classes
    done
  else
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d $t/test-classes
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects a few newer resource forms: rewrite them.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
       s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
       s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    res_args+=(-S "$dir/res")
    lib_pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")
    [ -n "$lib_pkg" ] && extra_packages="$extra_packages:$lib_pkg"
  fi
  if [ -d "$dir/assets" ]; then
    cp -r "$dir/assets/." $t/android/assets/
  fi
done
if [ -d src/main/assets ]; then
  cp -r src/main/assets/. $t/android/assets/
fi

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $t/android/AndroidManifest.xml -I $framework \
  -S src/main/res "${res_args[@]}" \
  -A $t/android/assets -J $t/generated-sources/r \
  --extra-packages "$extra_packages" \
  -F $t/android/resources.ap_ 2>&1 | grep -v 'Invalid ID 0x00000000' || true
[ -f $t/android/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }

mkdir -p $t/test-classes/com/android/tools
base=$(pwd)/$t/android
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/AndroidManifest.xml
android_merged_assets=$base/assets
android_resource_apk=$base/resources.ap_
android_custom_package=$pkg
EOF
