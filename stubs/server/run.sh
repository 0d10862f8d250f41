#!/usr/bin/env bash
# Starts the stub server (stubs/server, the stand-in for the app's backend) and runs the given
# command against it: a certificate for api.example, bank.example and backend.example, made here and
# trusted by the test JVM (target/stub/trust.p12), a hosts file that points the three names at this
# machine (target/stub/hosts), both named on surefire's argLine in the pom. Stops the server after.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$(cd "$here/../.." && pwd)/target/stub
mkdir -p "$out"
if [ ! -f "$out/trust.p12" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=api.example \
    -addext "subjectAltName=DNS:api.example,DNS:bank.example,DNS:backend.example" \
    -keyout "$out/key.pem" -out "$out/cert.pem" 2>/dev/null
  keytool -importcert -noprompt -alias stub -file "$out/cert.pem" -keystore "$out/trust.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null
fi
echo "127.0.0.1 api.example bank.example backend.example" > "$out/hosts"
(cd "$here" && npm ci --silent --no-audit --no-fund)
node "$here/server.js" "$out" > "$out/server.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null || true' EXIT
for _ in $(seq 100); do
  grep -q "stub server ready" "$out/server.log" && break
  kill -0 $pid 2>/dev/null || { cat "$out/server.log"; exit 1; }
  sleep 0.1
done
"$@"
