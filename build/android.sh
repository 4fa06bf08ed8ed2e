#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R for the app, the suite and the
# libraries with Debian's aapt (run by Maven in generate-resources, after the AAR lists).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

# android:lStar (API 31) is missing from Debian's framework-res: a tiny "android" package gives it.
if [ ! -f $T/lstar.apk ]; then
  mkdir -p $T/lstar/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/lstar/AndroidManifest.xml
  cat > $T/lstar/res/values/values.xml <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk
fi

res=() pkgs=()
unpack() {  # unpack LIST_FILE CLASSES_DIR
  [ -s "$1" ] || return 0
  for aar in $(tr ':' '\n' < "$1"); do
    local version=$(dirname "$aar") artifact group name dir
    artifact=$(dirname "$version"); group=$(dirname "$artifact")
    name=$(basename "$group")-$(basename "$artifact")
    dir=$T/aar/$name
    if [ ! -f "$dir.done" ]; then
      rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
      done
      # aapt 1 does not read aapt 2's <id name="x"/> shorthand.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
      touch "$dir.done"
    fi
    if [ "$2" = $T/classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
}
unpack $T/aars-main.txt $T/classes
# Test-only AARs: the lists overlap, so only those not in the main list go to test-classes.
tr ':' '\n' < $T/aars-test.txt | grep -vxFf <(tr ':' '\n' < $T/aars-main.txt) | paste -sd: > $T/aars-test-only.txt || true
unpack $T/aars-test-only.txt $T/test-classes

extra=$(IFS=:; echo "com.pelnono.suite:${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r $T/app.ap_ && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I $FRAMEWORK -I $T/lstar.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/app.ap_ 2>&1 | grep -v 'ResourceType' || true
[ -f $T/app.ap_ ] || { echo "aapt failed" >&2; exit 1; }
javac -nowarn --release 17 -d $T/classes $(find $T/generated-sources/r -name R.java)
