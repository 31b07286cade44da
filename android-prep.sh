#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources. Args: <basedir> <build dir> <app package>
# 1. explode each AAR that maven-dependency-plugin copied to <build>/aars/{main,test}/*.aar
# 2. extract its classes.jar + libs/*.jar into <build>/classes (main) or <build>/test-classes (test)
# 3. aapt over app res + every main AAR's res -> R.java for the app and every AAR package, + <build>/app.ap_
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

xzip() { # $1 = zip, $2 = dest dir (unzip is faster; the JDK's jar tool is the fallback)
  if command -v unzip >/dev/null; then unzip -qq -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
explode() { # $1 = dir of .aar files, $2 = classes dir; prints one exploded dir per line
  local d=$1 cls=$2 a x j
  mkdir -p "$cls"
  for a in "$d"/*.aar; do
    [ -e "$a" ] || continue
    x=${a%.aar}
    if [ ! -d "$x" ] || [ "$a" -nt "$x" ]; then rm -rf "$x"; mkdir -p "$x"; xzip "$a" "$x"; fi
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$j" ] && xzip "$j" "$cls"
    done
    echo "$x"
  done
}
# not via <(...): a failure inside a process substitution is silently ignored
explode "$OUT/aars/main" "$OUT/classes"      > "$OUT/aars/main.list"
explode "$OUT/aars/test" "$OUT/test-classes" > "$OUT/aars/test.list"
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

RES_ARGS=(-S "$BASE/src/main/res")   # first -S wins; AAR and stub res are overlays (--auto-add-overlay)
[ -d "$BASE/stubs/res" ] && RES_ARGS+=(-S "$BASE/stubs/res")
PKGS=(me.weyye.hipermission)         # stand-in with its own R (stubs/res)
while read -r x; do
  [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && RES_ARGS+=(-S "$x/res")
  p=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then PKGS+=("$p"); fi
done < "$OUT/aars/main.list"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$OUT/app.ap_" --extra-packages "$EXTRA"
