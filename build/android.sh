#!/bin/bash
# Android resource/AAR helper, run from maven-antrun-plugin (see aars/pom.xml and app/pom.xml).
#   android.sh unpack <aars module target dir>
#       jetifies the pre-AndroidX AARs (JETIFIER_CP: jetifier-processor's class path), unpacks each AAR copied to target/aar-files into target/aars/<name>/, extracts its classes.jar and
#       libs/*.jar into target/classes (that module's output = the class path entry for the app module), and
#       patches the AAR res for Debian's aapt (v1)
#   android.sh sources <java dir> <out dir> <folders> <excludes>
#       links the files of the listed folders (paths under the java dir) into the out dir, the source root that
#       is compiled; the R.java / R$*.java id tables and the excluded files stay out
#   android.sh aapt <app basedir (holding AndroidManifest.xml, res/ and, if any, assets/)> <app target dir> <aars target dir> <app package> <extra packages a:b:c>
#       aapt over the app res + every AAR res: R.java for the app package, the extra packages and each AAR's
#       package (same ids everywhere), target/resources.ap_, and Robolectric's test_config.properties
set -euo pipefail
cmd=$1; shift
case $cmd in
unpack)
  t=$1
  rm -rf "$t/aars"; mkdir -p "$t/aars" "$t/classes"
  # pre-AndroidX AARs: their android.support / android.arch references rewritten to androidx
  for name in arouter-api rxlifecycle-android-lifecycle rxlifecycle-android-lifecycle-kotlin rxbinding-appcompat-v7 zxing-android-embedded; do
    java -cp "$JETIFIER_CP" "$(dirname "$0")/Jetify.java" "$t/aar-files/$name.aar" "$t/aar-files/$name.jetified"
    mv "$t/aar-files/$name.jetified" "$t/aar-files/$name.aar"
  done
  for aar in "$t"/aar-files/*.aar; do
    d="$t/aars/$(basename "$aar" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$t/classes" && jar xf "$j"); fi
    done
    if [ -d "$d/res" ]; then
      # aapt v1 rejects AAPT2-isms found in AARs: <id name="x"/> and a format on an android: attr in values,
      # and forward references "@id/x" (x declared further down) in layouts
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
  rm -f "$t/classes/META-INF/MANIFEST.MF"
  ;;
sources)
  java=$1 out=$2 folders=$3 excludes=$4
  rm -rf "$out"; mkdir -p "$out"
  for f in $folders; do
    # a folder listed inside another one merges into it
    mkdir -p "$out/$f" && cp -rsf "$java/$f/." "$out/$f/"
  done
  find "$out" \( -name R.java -o -name 'R$*.java' \) -delete
  for f in $excludes; do rm -f "$out/$f"; done
  ;;
aapt)
  base=$1 t=$2 aars=$3 app_pkg=$4 pkgs=$5
  res_args=()
  for d in "$aars"/aars/*/; do
    if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
  done
  rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
  # the app's assets (files the code reads with AssetManager) go into the same package
  asset_args=()
  if [ -d "$base/assets" ]; then asset_args=(-A "$base/assets"); fi
  aapt package -f -m --auto-add-overlay \
    -M "$base/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/res" "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$pkgs" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
  cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app_pkg
PROPS
  ;;
esac
