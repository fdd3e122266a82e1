#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml): unpacks the AARs that
# dependency:copy-dependencies put in target/aars, puts their classes in target/classes for javac
# and surefire, rewrites the few library resources that Debian's aapt (v1) cannot read, and
# compiles the app's and the libraries' resources into target/aapt/resources.ap_ with the
# libraries' R classes in target/generated-sources/r. The app keeps its own hand-kept R.java;
# res/values/public.xml pins its ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/aapt/assets

# AARs in the pom's order, which is aapt's -S priority order (dependents first).
aars=$(awk '/<dependency>/{a="";v="";t=""} /<artifactId>/&&a==""{gsub(/.*<artifactId>|<\/artifactId>.*/,"");a=$0}
  /<version>/{gsub(/.*<version>|<\/version>.*/,"");v=$0} /<type>aar</{t=1}
  /<\/dependency>/{if(t)print a"-"v}' pom.xml)

res=(); pkgs=()
for name in $aars; do
  d=$T/aar/$name
  unzip -qq -o "$T/aars/$name.aar" -d "$d"
  unzip -qq -o "$d/classes.jar" -d $T/classes
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  # aapt v1: ids as <item type="id">, no format= on android: attrs in styleables, and every
  # id a layout names declared up front.
  find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
    s/<attr\s+format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g;' {} +
  ids=$(grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$d/res" | sed 's/.*id\///' | sort -u || true)
  if [ -n "$ids" ]; then
    mkdir -p "$d/res/values"
    { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } \
      > "$d/res/values/aapt-ids.xml"
  fi
done

for f in $T/aars/*.aar; do
  name=$(basename "$f" .aar)
  grep -qx "$name" <<< "$aars" && continue
  unzip -qq -o "$f" classes.jar -d $T/aar/$name
  unzip -qq -o $T/aar/$name/classes.jar -d $T/test-classes
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -A $T/aapt/assets -S src/main/res "${res[@]}" \
  -J $T/generated-sources/r -F $T/aapt/resources.ap_ --extra-packages "$extra"
# The app's R is the hand-kept one in src/main/java.
rm -f $T/generated-sources/r/com/example/scalla_cliente_conaitor/R.java
