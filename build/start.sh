#!/usr/bin/env bash
# Starts the app as its host here does: the order server stand-in comes up in-process, Robolectric
# creates the manifest's launcher activity against it, and its screen is saved as a PNG.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/test.sh -q -Dtest=LogInTest#launcherShowsLogInScreen -Dsurefire.failIfNoSpecifiedTests=false | grep "screen saved to"
