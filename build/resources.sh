#!/usr/bin/env bash
# Unpacks AAR classes onto the class path and links the app's and every AAR's resources with Debian's aapt.
set -euo pipefail
base=$1; t=$base/target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(); pk=(jp.co.valvilio.sdtd.user com.welvador.passivesdk)
for a in $t/aars/*.aar; do n=${a%.aar}; mkdir -p $n; (cd $n && unzip -qo $a); done
for d in $t/aars/*/; do
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo $d/classes.jar -x "META-INF/*" 2>&1 | { grep -v "excluded filename not matched" || true; })
  if [ -d $d/res ]; then
    for v in $d/res/values*/values*.xml; do [ -f "$v" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' "$v"; done
    res+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
for a in $t/test-aars/*.aar; do [ -f "$a" ] || continue; unzip -p $a classes.jar > $t/tmp.jar; (cd $t/test-classes && unzip -qo $t/tmp.jar -x "META-INF/*" 2>&1 | { grep -v "excluded filename not matched" || true; }); done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M $base/src/main/AndroidManifest.xml \
  -S $base/src/main/res -A $base/src/main/assets "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ > $t/aapt.log 2>&1 || { cat $t/aapt.log; exit 1; }
grep -v 'nothing matches overlay' $t/aapt.log || true
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $base/src/main/AndroidManifest.xml | head -1)
P
