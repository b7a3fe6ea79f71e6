#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks the AARs Maven copied to target/aar onto the class
# path (AARs still built on android.support are first rewritten to androidx by Jetifier, build/Jetify.java),
# links src/main/res with Debian's aapt into R sources and target/resources.ap_, and gathers
# src/main/java and stubs/ less the exclusion list ($1, one path under src/main/java a line) into
# target/src, the one source root both compilers read.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aar-x $T/classes $T/generated-sources/r
rm -rf $T/src && mkdir -p $T/src
cp -r src/main/java/. $T/src/
[ -d stubs ] && cp -r stubs/. $T/src/
echo "${1:-}" | while read -r f; do [ -n "$f" ] && rm -f "$T/src/$f"; done

jetify=()
for aar in $T/aar/*.aar; do
  [ -d "$T/aar-x/$(basename "$aar" .aar)" ] && continue
  unzip -p "$aar" classes.jar > $T/aar-classes.jar 2>/dev/null || continue
  if unzip -p $T/aar-classes.jar 2>/dev/null | grep -a "android/support/" >/dev/null \
      && ! unzip -p $T/aar-classes.jar 2>/dev/null | grep -a "androidx/" >/dev/null; then
    jetify+=("$aar" "$T/aar-jetified/$(basename "$aar")")
  fi
done
if [ ${#jetify[@]} -gt 0 ]; then
  mkdir -p $T/aar-jetified
  java -cp "$T/jetifier/*" build/Jetify.java "${jetify[@]}"
fi

res=() pkgs=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    [ -f "$T/aar-jetified/$(basename "$aar")" ] && aar="$T/aar-jetified/$(basename "$aar")"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "nz.co.zenteto${pkgs[*]:+:${pkgs[*]}}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
# The manifest's permission constants are src/main/java/nz/co/selvifen/Manifest.java.
rm -f $T/generated-sources/r/nz/co/selvifen/Manifest.java
