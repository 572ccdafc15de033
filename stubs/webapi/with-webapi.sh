#!/usr/bin/env bash
# Runs CMD with the web API stand-in (WebApiStub.java) up on 127.0.0.1:80 (http) and :443 (https),
# then stops it and exits with CMD's exit code. Needs root (ports below 1024).
# Usage: stubs/webapi/with-webapi.sh CMD [ARGS...]   (CMD runs in the caller's folder)
# The stand-in's log is stubs/webapi/run/webapi.log; its truststore is stubs/webapi/run/truststore.p12.
set -u
here=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
root=$(cd "$here/../.." && pwd)
log=$here/run/webapi.log
[ $# -ge 1 ] || { echo "usage: $0 CMD [ARGS...]" >&2; exit 2; }

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if port_open 80 || port_open 443; then
    echo "with-webapi: 127.0.0.1:80 or 127.0.0.1:443 is already taken (a stand-in left running?); stop it first" >&2
    exit 1
fi

mkdir -p "$here/run"
(cd "$root" && exec java stubs/webapi/WebApiStub.java) > "$log" 2>&1 &
pid=$!
stop() {
    if kill -0 "$pid" 2>/dev/null; then
        kill "$pid" 2>/dev/null
        wait "$pid" 2>/dev/null
    fi
}
trap stop EXIT
trap 'exit 130' INT
trap 'exit 143' TERM

for _ in $(seq 120); do  # up to about 60 s
    if port_open 80 && port_open 443; then break; fi
    if ! kill -0 "$pid" 2>/dev/null; then
        echo "with-webapi: the stand-in exited while starting; its log ($log):" >&2
        tail -n 20 "$log" >&2
        exit 1
    fi
    sleep 0.5
done
if ! { port_open 80 && port_open 443; }; then
    echo "with-webapi: the stand-in did not answer on 127.0.0.1:80 and :443 within 60 s; see $log" >&2
    exit 1
fi

"$@"
rc=$?
exit $rc
