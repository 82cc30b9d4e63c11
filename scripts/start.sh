#!/usr/bin/env bash
# Starts the program under Robolectric (there is no device here): see src/test/java/com/elsavex/StartProgram.kt.
# bash scripts/start.sh             the host app opening the patient module
# bash scripts/start.sh standalone  the patient module on its own (SplashScreenActivity)
set -euo pipefail
cd "$(dirname "$0")/.."
method=start
[ "${1:-}" = standalone ] && method=standAlone
mvn -B -q test -Dtest="StartProgram#$method" -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
