#!/bin/bash
# Makes R (under the app's package, the other names the code reads it by, and each aar's package)
# and the resource apk that Robolectric loads, with Debian's aapt against its framework-res (API 29).
# Each aar (copied to target/aars by Maven) is unpacked there, its classes merged into
# target/aars/classes.jar (the pom's aar-classes); its res is copied and rewritten into the form that
# aapt reads (see ../shared/GUIDE.md).
set -e
cd "$(dirname "$0")/.."
out=target/aapt
rm -rf "$out" target/generated-sources/r
mkdir -p "$out/res" target/generated-sources/r
if [ ! -f target/aars/classes.jar ]; then
  for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d target/aars/classes -x 'META-INF/*'
  done
  jar cf target/aars/classes.jar -C target/aars/classes .
fi
args=(); pkgs=enavzw.fayqdv.com.lpbsmi:app.resources.com.main:com.quexin.pickmedialib
for aar in target/aars/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  aar=${aar%/}
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ "$pkg" != androidx.lifecycle.viewmodel.savedstate ] && pkgs="$pkgs:$pkg"
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$out/res/$name"
  find "$out/res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
    -e '/<declare-styleable/,/<\/declare-styleable>/ { s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g; }' {} +
  find "$out/res/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  args+=(-S "$out/res/$name")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$pkgs"
# aapt takes only ASCII asset names, so the assets are added to the apk afterwards (mp4 and db stored)
python3 - <<'PY'
import os, zipfile
with zipfile.ZipFile("target/resources.ap_", "a") as apk:
    for root, _, files in os.walk("src/main/assets"):
        for f in files:
            path = os.path.join(root, f)
            stored = f.endswith((".mp4", ".db"))
            apk.write(path, "assets/" + os.path.relpath(path, "src/main/assets"),
                      zipfile.ZIP_STORED if stored else zipfile.ZIP_DEFLATED)
PY
