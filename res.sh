#!/usr/bin/env bash
# Unpacks each AAR, puts its classes into target/classes, and builds R.java and the resource APK with aapt.
set -euo pipefail
t=target; mkdir -p $t/classes $t/generated-sources/r $t/res-apk $t/test-classes/com/android/tools
args=(); pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -o -q "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -o -qq "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  # Kotlin finds a library's top-level functions (viewModelScope, ...) through its .kotlin_module.
  [ -f "$d/classes.jar" ] && { unzip -o -qq "$d/classes.jar" 'META-INF/*.kotlin_module' -d $t/classes 2>/dev/null || true; }
  if [ -d "$d/res" ]; then
    # aapt 1 links against API 29: write ids the old way; the API 31 attribute android:lStar, unknown there,
    # becomes an app attribute that keeps core's R field ColorStateListItem_android_lStar, and its uses go.
    find "$d/res" -name "*.xml" -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#android:lStar="[^"]*"##g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    args+=(-S "$d/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
pkgs+=(com.soldebex.pdf.tools androidx.databinding.library)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/res-apk/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/res-apk/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
