#!/usr/bin/env bash
# Run by Maven (generate-sources), from the project folder. Unpacks the AARs that Maven copied to
# target/aar, puts their classes into target/classes, and has Debian's aapt build R.java and the
# resource apk that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties)
# from the app's res/ and the libraries' res/.
set -euo pipefail
rm -rf target/aars target/generated-sources/r
mkdir -p target/aars target/classes target/generated-sources/r
res=()
for aar in $(cd target/aar && find . -name '*.aar' | sort); do
  dir=target/aars/${aar%.aar}
  python3 -m zipfile -e "target/aar/$aar" "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then python3 -m zipfile -e "$jar" target/classes; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout \
  -J target/generated-sources/r -F target/resources.apk
