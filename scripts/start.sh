#!/usr/bin/env bash
# Starts the program under Robolectric (there is no device here): see src/test/java/com/elsavex/StartProgram.kt.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
