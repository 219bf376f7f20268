#!/bin/bash
# Puts the classes of every AAR in $1 into the class folder $2 (Maven leaves AARs off the class path).
set -e
src="$1"; dest="$(cd "$2" && pwd)"
[ -d "$src" ] || exit 0
work="$(mktemp -d)"
for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    rm -rf "$work"/*
    (cd "$work" && jar xf "$aar" classes.jar 2>/dev/null || true)
    [ -f "$work/classes.jar" ] && (cd "$dest" && jar xf "$work/classes.jar")
done
rm -rf "$dest/META-INF/MANIFEST.MF" "$work"
