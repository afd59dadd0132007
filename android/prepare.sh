#!/usr/bin/env bash
# Android build step for a Maven-only build (run by exec-maven-plugin in generate-sources).
#   android/prepare.sh BASEDIR BUILD_DIR APP_PACKAGE
# Input : BUILD_DIR/aars.txt      ':'-separated paths of every resolved AAR (all scopes), in Maven's dependency order
#         BUILD_DIR/aars-main.txt the same for compile+runtime scope only (their manifests are merged)
#                                  (both written by maven-dependency-plugin build-classpath, includeTypes=aar)
#         BASEDIR/src/main/{AndroidManifest.xml,res,assets}
# Output: BUILD_DIR/classes/...                 classes of every AAR (classes.jar + libs/*.jar), so that
#                                               they are on the compile and test class path
#         BUILD_DIR/generated-sources/aapt/     R.java for the app package and every AAR package
#         BUILD_DIR/android/AndroidManifest.xml merged manifest (app + main-scope AARs, ManifestMerge.java)
#         BUILD_DIR/android/resources.ap_       compiled resources + assets (Robolectric binary mode)
# Needs : apt-get install aapt android-framework-res unzip
set -euo pipefail

base=${1:?basedir}; build=${2:?build dir}; app_pkg=${3:?app package}
aar_list=$build/aars.txt
main_list=$build/aars-main.txt
unpacked=$build/aar
gen=$build/generated-sources/aapt
out=$build/android
classes=$build/classes
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
app_manifest=$base/src/main/AndroidManifest.xml
manifest=$build/android/AndroidManifest.xml

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "prepare.sh: '$tool' missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "prepare.sh: $framework missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$unpacked" "$gen" "$out" "$classes"

# Up to date? (same AAR list, no manifest/res/assets file newer than the apk, classes still unpacked)
apk=$out/resources.ap_
if [ -f "$apk" ] && [ -f "$out/aars.txt" ] && cmp -s "$aar_list" "$out/aars.txt" && [ -f "$classes/.aar-classes" ] \
   && [ -z "$(find "$app_manifest" "$base/src/main/res" "$base/src/main/assets" "$base/android" -newer "$apk" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

res_args=(-S "$base/src/main/res")
pkgs=()
lib_manifests=()
shopt -s nullglob
IFS=: read -r -a aar_files < <(tr -d '\n' < "$aar_list"; echo)
for aar in "${aar_files[@]}"; do
  [ -n "$aar" ] || continue
  # .../<g1>/<g2>/<artifact>/<version>/<artifact>-<version>.aar -> g1.g2.artifact-version
  name=$(echo "$aar" | awk -F/ '{print $(NF-4) "." $(NF-3) "." $(NF-2) "-" $(NF-1)}')
  dir=$unpacked/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # classes.jar and bundled libs/*.jar -> target/classes (they keep their 1980/2010 timestamps)
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -q -o "$jar" -d "$classes"
      fi
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    if [ -d "$dir/res" ]; then
      # aapt v1 predates aapt2's <id name="x"/> shorthand (lifecycle 2.3+, savedstate 1.1+): use <item type="id">
      grep -rlE '<id name=' "$dir/res" --include='*.xml' | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # not a pipe into grep -q: with pipefail, tr's SIGPIPE after an early match would fail the test at random
  if grep -qxF "$aar" <(tr ':' '\n' < "$main_list"); then lib_manifests+=("$dir/AndroidManifest.xml"); fi
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then pkgs+=("$pkg"); fi
done

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

# merged manifest: the app's + what the main-scope AARs declare (GMS meta-data, Firebase services, ...)
java "$base/android/ManifestMerge.java" "$app_manifest" "$manifest" "${lib_manifests[@]}"

# the ad SDK fragment ir.talriza.client reads its own R (com.selnemex.R is a source file with fixed ids)
pkgs+=(ir.talriza.client)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$gen"; mkdir -p "$gen"
# -S order = priority: the app's res first, then the libraries (later ones are overlays).
# Constant (final) ids: the app may use R.id.x in switch/case. Add --non-constant-id to get library-style R.
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$apk"
cp "$aar_list" "$out/aars.txt"
touch "$classes/.aar-classes"
echo "prepare.sh: linked $((${#res_args[@]} / 2)) res dirs, R for $app_pkg + ${#pkgs[@]} library packages -> $out/resources.ap_"
