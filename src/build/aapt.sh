#!/usr/bin/env bash
# Compiles src/main/res into target/resources.ap_ with Debian's aapt. Each resource that res/ holds
# is pinned to the id that the first commit's R.java gives it, through public entries written here
# from R.java (R.java itself stays as it is: no -J).
set -euo pipefail
res=src/main/res
gen=target/public-res/values
mkdir -p "$gen"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '/static final class/ { type = $5 }
       /static final int [A-Za-z0-9_]+=0x/ { split($5, kv, /[=;]/); print type, kv[1], kv[2] }' \
      src/main/java/ellalor/lanleria/R.java |
  while read -r type name id; do
    case $type in
      id) grep -rqs "@+id/$name\"" "$res" || continue
          echo "  <item type=\"id\" name=\"$name\"/>" ;;
      string|array|color|integer|style) grep -rqs "name=\"$name\"" "$res"/values* || continue ;;
      *) compgen -G "$res/$type*/$name.*" > /dev/null || continue ;;
    esac
    echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
  done
  echo '</resources>'
} > "$gen/public.xml"
aapt package -f -M src/main/AndroidManifest.xml -S "$res" -S target/public-res --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
