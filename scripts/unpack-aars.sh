#!/usr/bin/env bash
# Unpacks every AAR dependency (listed in target/aars.txt by the antrun step) and runs aapt over the
# app's resources and the libraries' resources, writing R classes and target/resources.ap_.
set -euo pipefail
repo=$1 aars=$2 classes=$3 testclasses=$4 frameworkres=$5 base=$6 target=$7
resargs=() pkgs=()
while IFS= read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  rel=${aar#"$repo"/}
  version=$(basename "$(dirname "$rel")")
  artifact=$(basename "$(dirname "$(dirname "$rel")")")
  group=$(dirname "$(dirname "$(dirname "$rel")")" | tr / .)
  dir="$aars/$group.$artifact-$version"
  dest=$classes
  case "$group" in androidx.*) dest=$testclasses ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x "META-INF/*" || [ $? -eq 11 ]; }
    done
    [ -d "$dir/res" ] && [ -z "$(ls -A "$dir/res")" ] && rmdir "$dir/res"
  fi
  [ "$dest" = "$classes" ] || continue
  if [ -d "$dir/res" ]; then
    resargs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # the app ships android.support.transition.R itself, with its own values
    [ "$pkg" = android.support.transition ] || pkgs+=("$pkg")
  fi
done < "$target/aars.txt"
mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$frameworkres" \
  -S "$base/src/main/res" "${resargs[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
