#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, from its Application ValdaTo and MainActivity, and prints the
# texts that its screen shows. Arguments are actions on that screen, e.g.
#   bash build/start.sh "type:Wallet name=Cash" "click:Start"
# The app's data (its Realm file and data stores) stays in target/start between starts; delete it to start afresh.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/start
actions=$(IFS=';'; echo "$*")
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drun.dir="$PWD/target/start" \
  -Dstart.actions="$actions"
cat target/start/screen.txt
