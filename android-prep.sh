#!/usr/bin/env bash
# Android build steps Maven cannot do. Run by exec-maven-plugin (see pom.xml) as:
#   android-prep.sh <basedir> <build dir>
# In:  <build>/android/libs/{main,test}/*.{aar,jar}, copied there by maven-dependency-plugin.
# Out: every library's classes unpacked into <build>/classes (main) or <build>/test-classes (test);
#      R classes of the app and of every library package with resources, compiled into <build>/classes;
#      <build>/android/resources.ap_ (binary resources) and <build>/android/AndroidManifest.xml
#      (app manifest + the <activity> entries of the libraries, e.g. ComponentActivity from ui-test-manifest);
#      <build>/test-classes/com/android/tools/test_config.properties, which points Robolectric at both.
# Also copies src/main/java, less the files on left-out.txt, and stubs/ to <build>/src-build, which the
# compilers read.
# Needs Debian's packages aapt and android-framework-res (API 29 framework resources).
set -euo pipefail
BASE=$(cd "$1" && pwd); BUILD=$2; A=$BUILD/android
MANIFEST=$BASE/src/main/AndroidManifest.xml
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVAC=${JAVA_HOME:+$JAVA_HOME/bin/}javac
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-prep: needs aapt and $FRAMEWORK: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
# The sources that compile: src/main/java less the files on left-out.txt (path, then '#' and why).
rm -rf "$BUILD/src-build"; mkdir -p "$BUILD/src-build"
mkdir -p "$A"; (cd "$BASE/src/main/java" && find . -type f | sed 's#^\./##' | sort) > "$A/all-sources.txt"
sed -e 's/[[:space:]]*#.*//' -e '/^[[:space:]]*$/d' "$BASE/left-out.txt" 2>/dev/null | sort > "$A/left-out.txt" || true
comm -23 "$A/all-sources.txt" "$A/left-out.txt" > "$A/in-build.txt"
(cd "$BASE/src/main/java" && tar cf - -T "$A/in-build.txt") | (cd "$BUILD/src-build" && tar xf -)
if [ -d "$BASE/stubs" ]; then cp -r "$BASE/stubs/." "$BUILD/src-build/"; fi
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
rm -rf "$A/aar" "$A/gen"; mkdir -p "$A/aar" "$A/gen" "$BUILD/classes" "$BUILD/test-classes"

res=(); pkgs=()
if [ -d "$BASE/src/main/res" ]; then res+=(-S "$BASE/src/main/res"); fi   # app resources win over libraries'
for scope in main test; do
  dest=$BUILD/classes; [ $scope = test ] && dest=$BUILD/test-classes
  for f in "$A/libs/$scope"/*; do
    case $f in
      *.jar) unzip -qo "$f" -d "$dest" ;;
      *.aar) d=$A/aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
             for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi; done
             if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
             if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi ;;
    esac
  done
done

# The manifest (compiled into resources.ap_, where Robolectric reads it): the app's, plus every <activity>
# that the libraries declare (e.g. ComponentActivity from ui-test-manifest, for createAndroidComposeRule).
awk '/<activity([ >]|$)/{c=1;o=0} c{print; if ($0 ~ /<\/activity>/ || (!o && $0 ~ /\/>[[:space:]]*$/)) c=0; else if ($0 ~ />[[:space:]]*$/) o=1}' \
  "$A"/aar/*/AndroidManifest.xml > "$A/lib-activities.xml"
awk -v f="$A/lib-activities.xml" '/<\/application>/{while ((getline l < f) > 0) print l} {print}' "$MANIFEST" > "$A/AndroidManifest.xml"

# aapt (v1) predates <id name="x"/> (aapt2 shorthand) ...
find "$A/aar" -path '*/res/*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
# ... and framework-res.apk is API 29: drop library references to newer android: attributes (e.g. android:lStar).
assets=(); if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
for try in $(seq 1 30); do
  if out=$(aapt package -f -m --auto-add-overlay -M "$A/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$FRAMEWORK" \
             -J "$A/gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$A/resources.ap_" 2>&1); then break; fi
  attr=$(grep -oE "(attribute |attr ')android:[A-Za-z0-9_]+" <<<"$out" | head -1 | sed 's/.*android://')
  if [ -z "$attr" ] || [ "$try" = 30 ]; then echo "$out" >&2; exit 1; fi
  echo "android-prep: dropping android:$attr (not in $FRAMEWORK) from library resources" >&2
  grep -rlZ --include='*.xml' "android:$attr\"" "$A/aar" | xargs -0 -r sed -i "/<attr name=\"android:$attr\"/d; /<item name=\"android:$attr\"/d"
done
"$JAVAC" -nowarn -encoding UTF-8 -d "$BUILD/classes" $(find "$A/gen" -name R.java)

mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$A/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=$APP_PKG
EOP
echo "android-prep: ${#pkgs[@]} library R packages, $(ls "$A"/libs/*/* | wc -l) libraries unpacked"
