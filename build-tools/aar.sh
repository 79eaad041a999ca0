#!/bin/bash
# Run by Maven in generate-sources (exec-maven-plugin), after maven-dependency-plugin has
# copied every AAR of the pom to target/aar/<groupId>.<artifactId>-<version>.aar
#  1. AAR classes.jar (and libs/*.jar) -> target/classes, so kotlinc, javac and surefire see them.
#  2. aapt2: library res + app res -> target/resources.ap_ and R.java for the app and each library package.
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
T=target; A=$T/aar
FW=/usr/share/android-framework-res/framework-res.apk   # API 29, from Debian's android-framework-res
command -v aapt2 >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/aar-x $T/classes $T/res-flat $T/generated-sources/r $T/test-classes/com/android/tools

# 1. classes (again only when an AAR changed since the last run)
if [ -z "$(find $A -newer $T/aar-x/.done 2>/dev/null | head -1)" ] && [ -f $T/aar-x/.done ]; then AARS_DONE=1; else AARS_DONE=0; fi
[ $AARS_DONE = 1 ] || { rm -rf $T/aar-x; mkdir -p $T/aar-x; }
[ $AARS_DONE = 1 ] || for f in $A/*.aar; do
  x=$T/aar-x/$(basename "$f" .aar); unzip -qo "$f" -d "$x" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || true
  for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
done
A=$T/aar-x; touch $A/.done

# 2. resources (again only when the app's or a library's resources changed)
if [ $AARS_DONE = 1 ] && [ -f $T/resources.ap_ ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $T/resources.ap_ 2>/dev/null | head -1)" ]; then
  echo "aar.sh: resources up to date"
else
rm -rf $T/res-flat $T/generated-sources/r; mkdir -p $T/res-flat $T/generated-sources/r
PKGS=(); OVERLAYS=()
for m in $(find $A -name AndroidManifest.xml | sort); do
  d=$(dirname "$m"); pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/res-flat/$pkg.zip
    OVERLAYS+=(-R $T/res-flat/$pkg.zip); PKGS+=($pkg)
  fi
done
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip

# Debian's framework-res.apk is API 29; androidx.core >= 1.7 references android:attr/lStar (API 31).
# Link additionally against a stub "android" package that declares just the newer attrs at their
# real public ids (from android.R.attr of the API 35 android-all jar).
S=$T/android-stub; mkdir -p $S/res/values
cat > $S/res/values/attrs.xml <<XML
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $S/AndroidManifest.xml
aapt2 compile --dir $S/res -o $S/res.zip
aapt2 link -x -o $S/android-stub.apk --manifest $S/AndroidManifest.xml $S/res.zip
PKGS+=(com.synerix.android.tiktok com.tradplus.meditaiton.tools)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
echo "aar.sh: linking app resources with ${#PKGS[@]} library packages"
aapt2 link -o $T/resources.ap_ -I $FW -I $S/android-stub.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${OVERLAYS[@]}" -R $T/res-flat/app.zip -A src/main/assets \
  --java $T/generated-sources/r --extra-packages "$EXTRA" --min-sdk-version 21 --target-sdk-version 34
fi
# 3. Robolectric: binary resources from the apk aapt2 made
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=tiktok.video.downloader.nowatermark.tiktokdownload.snaptik
PROPS
