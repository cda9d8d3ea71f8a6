#!/usr/bin/env bash
# On an Arm machine, Realm's JVM native library (x86-64 Linux only) needs an x86-64 JVM: Debian's
# openjdk-17-jre-headless:amd64, unpacked (never installed: that would replace the native JDK) into
# /opt/x86-64-jre and run under qemu-user by build/x86-64-jvm/bin/java. Does nothing on x86-64.
set -euo pipefail
[ "$(uname -m)" = x86_64 ] && exit 0
dest=/opt/x86-64-jre
[ -x "$dest/usr/lib/jvm/java-17-openjdk-amd64/bin/java" ] && exit 0
dpkg --add-architecture amd64
apt-get update -q
apt-get install -y -q qemu-user libc6:amd64 libgcc-s1:amd64 libstdc++6:amd64 zlib1g:amd64 \
  libfreetype6:amd64 libfontconfig1:amd64 libjpeg62-turbo:amd64 liblcms2-2:amd64 libharfbuzz0b:amd64 \
  libnss3:amd64 libasound2:amd64 libcups2:amd64 libpcsclite1:amd64
tmp=$(mktemp -d)
(cd "$tmp" && apt-get download -q openjdk-17-jre-headless:amd64)
mkdir -p "$dest"
dpkg -x "$tmp"/openjdk-17-jre-headless_*_amd64.deb "$dest"
rm -rf "$tmp"
