#!/usr/bin/env bash
# Starts the backend stand-in: PostgreSQL (Debian's cluster 15/main) with the askme role and database,
# then Parse Server with the study's cloud code on http://localhost:1337/parse. Logs go to parse-server.log.
set -euo pipefail
cd "$(dirname "$0")"
pg_ctlcluster 15 main start 2>/dev/null || true
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='askme'\"" | grep -q 1 ||
  su postgres -c "psql -qc \"CREATE ROLE askme LOGIN PASSWORD 'askme'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='askme'\"" | grep -q 1 ||
  su postgres -c "createdb -O askme askme"
[ -d node_modules ] || npm ci --no-audit --no-fund
nohup node_modules/.bin/parse-server config.json > parse-server.log 2>&1 &
for _ in $(seq 60); do
  curl -sf http://localhost:1337/parse/health >/dev/null && exit 0
  sleep 1
done
echo "parse-server did not start; see stubs/parse-server/parse-server.log" >&2
exit 1
