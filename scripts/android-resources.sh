#!/usr/bin/env bash
# Turns the unpacked AARs into something plain Maven can use:
#  0. every .aar listed by maven-dependency-plugin:build-classpath (target/aars-{main,test}.txt)
#     is unzipped into target/aars/{main,test}/NNN-<name>, NNN = Maven's order;
#  1. every AAR's classes.jar (and libs/*.jar) is unzipped into target/classes
#     (main AARs) or target/test-classes (test-only AARs);
#  2. aapt links src/main/res + every AAR's res/ against Debian's framework-res.apk
#     (API 29), writes R.java for the app and for every AAR package (one id set),
#     and packs a resource apk (with the compiled manifest and assets) for Robolectric.
# Run by exec-maven-plugin in generate-sources; arg 1 = ${project.basedir}.
set -euo pipefail
BASE="${1:-$(pwd)}"
T="$BASE/target"
FW="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-resources.sh: needs Debian packages aapt and android-framework-res" >&2
  echo "  run: apt-get install -y aapt android-framework-res (as .ci/run does)" >&2
  exit 1
fi
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_PKG=$(grep -o '[[:space:]]package="[^"]*"' "$MANIFEST" | head -1 | sed 's/.*="\(.*\)"/\1/')

extract_aars() { # $1 = ':'-separated list of .aar files (maven-dependency-plugin:build-classpath), $2 = dir to extract into
  local f n list
  rm -rf "$2"; mkdir -p "$2"
  [ -s "$1" ] || return 0
  IFS=":" read -r -a list < "$1" || true  # the file has no final newline
  n=0
  for f in "${list[@]}"; do
    [ -f "$f" ] || continue
    n=$((n + 1))
    # numbered, so that globbing keeps Maven's order (used for -S precedence)
    d="$2/$(printf '%03d' "$n")-$(basename "$f" .aar)"
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
  done
}
extract_aars "$T/aars-main.txt" "$T/aars/main"
extract_aars "$T/aars-test.txt" "$T/aars/test"

unpack_classes() { # $1 = dir of unpacked AARs, $2 = class output dir
  local d j
  mkdir -p "$2"
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
  # keep META-INF/services etc., drop what would confuse javac/surefire
  rm -f "$2/module-info.class" "$2/META-INF/MANIFEST.MF"
}
unpack_classes "$T/aars/main" "$T/classes"
unpack_classes "$T/aars/test" "$T/test-classes"

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$T"/aars/main/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    RES_ARGS+=(-S "${d}res")
  fi
  if [ -f "${d}AndroidManifest.xml" ]; then
    p=$(grep -o '[[:space:]]package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | sed 's/.*="\(.*\)"/\1/')
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
echo "android-resources.sh: R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages, resource apk $T/resources.ap_"
