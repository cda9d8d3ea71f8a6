#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, from its Application ValdaTo and MainActivity, and prints the
# texts that its first screen shows. Until they are built (step 5 of the work, issue 6), it says so.
echo "The start is not built yet: ValdaTo and MainActivity come in step 5 of the work (issue 6)."
