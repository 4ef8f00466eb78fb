#!/bin/bash
# Compile check without Maven: aapt, then javac of src/main/java + stubs into a scratch dir.
# Prints aapt errors, then javac errors. Does not touch target/classes beyond the unpacked libraries.
cd "$(dirname "$0")/.."
[ -d target/deps ] || { echo "target/deps missing: run Maven (mvn -B -o initialize) first"; exit 1; }
echo "== aapt"; bash build/prepare.sh 2>&1 | grep -v '^$' | head -200
OUT=$(mktemp -d /tmp/check.XXXX)
CP="target/libclasses:$(ls target/deps/*.jar | tr '\n' ':')$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"
find src/main/java stubs target/generated-sources/r -name '*.java' > $OUT/files.txt
echo "== javac ($(wc -l < $OUT/files.txt) files)"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -XDrawDiagnostics -proc:none -d $OUT/classes -cp "$CP" @$OUT/files.txt 2>&1 | grep -v '^Note:\|warning: \[options\]'
rm -rf $OUT
