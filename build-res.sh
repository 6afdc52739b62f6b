#!/usr/bin/env bash
# Unpacks the AAR libraries into target/classes and runs Debian's aapt over the app's and their res.
set -e
T=target; rm -rf $T/aars $T/generated-sources/r; mkdir -p $T/aars $T/classes $T/generated-sources/r
RES=(); ASSETS=(); PKGS=()
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../../../$aar")
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/\(<attr[^>]*name="android:[^"]*"[^>]*\) format="[^"]*"/\1/g' \
      -e 's/\(<attr\) format="[^"]*"\( name="android:\)/\1\2/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    if [ -n "$(ls -A "$d/res")" ]; then
      RES+=(-S "$d/res"); PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  fi
  [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && jar xf "../../$j"); done
done
rm -rf $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
