#!/bin/bash
# Puts the classes of every AAR in $1 into the class folder $2 (Maven leaves AARs off the class path).
set -e
src="$1"; dest="$(cd "$2" && pwd)"
[ -d "$src" ] || exit 0
work="$(mktemp -d)"; rdir="$(mktemp -d)"
for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    rm -rf "$work"/*
    (cd "$work" && jar xf "$aar" classes.jar R.txt AndroidManifest.xml 2>/dev/null || true)
    [ -f "$work/classes.jar" ] && (cd "$dest" && jar xf "$work/classes.jar")
    # The library's R class (ids such as Glide's view-target tag), made from its R.txt as an
    # Android build does; fields stay non-final as the library code was compiled against them.
    # R.txt holds 0x0 placeholders and library resources are not merged here, so each gets a
    # number of its own (package byte 0x7e): usable as a view-tag key, naming no resource.
    [ -s "$work/R.txt" ] || continue
    pkg="$(grep -o 'package="[^"]*"' "$work/AndroidManifest.xml" | cut -d'"' -f2)"
    n=$((n + 1))
    sort -s -k2,2 "$work/R.txt" | awk -v pkg="$pkg" -v base=$((0x7e000000 + n * 0x10000)) '
        BEGIN { print "package " pkg "; public final class R {" }
        $2 != t { if (t != "") print "}"; t = $2; print "public static final class " t " {" }
        { v = $4; for (i = 5; i <= NF; i++) v = v " " $i; if ($1 == "int[]") v = "new int[] " v
          if (v == "0x0") v = sprintf("0x%x", base + NR)
          print "public static " $1 " " $3 " = " v ";" }
        END { if (t != "") print "}"; print "}" }' > "$(mkdir -p "$rdir/$pkg" && echo "$rdir/$pkg/R.java")"
done
ls "$rdir"/*/R.java >/dev/null 2>&1 && javac -nowarn --release 11 -d "$dest" "$rdir"/*/R.java
rm -rf "$dest/META-INF/MANIFEST.MF" "$work" "$rdir"
