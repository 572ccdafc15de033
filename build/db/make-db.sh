#!/usr/bin/env bash
# Builds src/main/assets/db.sqlite from build/db/content.sql (plain text), then AES-encodes the
# encoded columns the way utils.AES256Cipher does: AES-256-CBC, PKCS5 padding,
# key = SHA-256("YOUR_AES256_KEY"), IV = first 16 bytes of that hash, Base64 on one line.
# Empty values stay ''. Needs only sqlite3, openssl, sha256sum and coreutils.
# Usage (from the repo root): bash build/db/make-db.sh
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")/../.."

src=build/db/content.sql
out=src/main/assets/db.sqlite
keyhex=$(printf '%s' YOUR_AES256_KEY | sha256sum | cut -c1-64)
ivhex=${keyhex:0:32}

# table:column pairs that are stored encoded
encoded="word:code word:type word:uk word:us word:spelling
thesaurus:code thesaurus:spelling thesaurus:ame thesaurus:type thesaurus:imgs thesaurus:context
collocations:code collocations:type collocations:bre collocations:ame collocations:context"

work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
db=$work/db.sqlite

sqlite3 -bail "$db" < "$src"

# Dump each non-empty plain value to its own file (writefile keeps the exact bytes, quotes and all).
updates=$work/updates.sql
echo 'BEGIN;' > "$updates"
for pair in $encoded; do
    t=${pair%%:*} c=${pair##*:}
    sqlite3 -bail "$db" "SELECT writefile('$work/$t.$c.' || id, $c) FROM $t WHERE $c <> '' ORDER BY id;" > /dev/null
    for id in $(sqlite3 "$db" "SELECT id FROM $t WHERE $c <> '' ORDER BY id;"); do
        enc=$(openssl enc -aes-256-cbc -K "$keyhex" -iv "$ivhex" -in "$work/$t.$c.$id" | base64 -w0)
        # Base64 has no quote characters, so the literal is safe.
        echo "UPDATE $t SET $c = '$enc' WHERE id = $id;" >> "$updates"
    done
done
echo 'COMMIT;' >> "$updates"
sqlite3 -bail "$db" < "$updates"
sqlite3 -bail "$db" 'VACUUM;'

# Check: every stored value decodes back to the original bytes.
n=0
for pair in $encoded; do
    t=${pair%%:*} c=${pair##*:}
    for id in $(sqlite3 "$db" "SELECT id FROM $t WHERE $c <> '' ORDER BY id;"); do
        sqlite3 "$db" "SELECT $c FROM $t WHERE id = $id;" | base64 -d \
            | openssl enc -d -aes-256-cbc -K "$keyhex" -iv "$ivhex" > "$work/check"
        cmp -s "$work/check" "$work/$t.$c.$id" || { echo "decode mismatch: $t.$c id=$id" >&2; exit 1; }
        n=$((n + 1))
    done
done

mkdir -p "$(dirname "$out")"
cp "$db" "$out.tmp" && mv "$out.tmp" "$out"
echo "wrote $out (user_version $(sqlite3 "$out" 'PRAGMA user_version;'), $n encoded values checked)"
