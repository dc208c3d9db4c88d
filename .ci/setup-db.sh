#!/usr/bin/env bash
# Creates the role and database `aam` (password `aam`) on the local PostgreSQL, empty, and loads the
# schema and seed rows that ship with the program and the audio core stand-in (stubs/core.sql).
set -e
cd "$(dirname "$0")/.."
db=${1:-aam}
psql_su() { su postgres -c "psql -v ON_ERROR_STOP=1 -q $*"; }
psql_su "-c \"DO \\\$\\\$BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname='aam') THEN CREATE ROLE aam LOGIN SUPERUSER PASSWORD 'aam'; END IF; END\\\$\\\$\""
psql_su "-c 'DROP DATABASE IF EXISTS $db WITH (FORCE)'"
psql_su "-c 'CREATE DATABASE $db OWNER aam'"
for f in 001_com/src/main/resources/db/schema.sql 001_com/src/main/resources/db/data.sql stubs/core.sql; do
	if [ -f "$f" ]; then
		PGPASSWORD=aam psql -v ON_ERROR_STOP=1 -q -h localhost -U aam -d "$db" -f "$f"
	fi
done
