#!/bin/sh
# Starts the app in its host (Robolectric) with the stand-ins on loopback: the server replacement and two
# pianos (127.10.10.101 id 00, 127.10.10.121 id 01). Runs the launcher until the login screen shows its QR
# code, prints the screen and, on x86_64 (where Robolectric's native graphics loads), writes
# target/start/login.png. The stand-ins stop when it ends.
set -e
cd "$(dirname "$0")"
mkdir -p target/start
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/test-classes:target/classes:$(cat target/classpath.txt)
trap 'kill $SERVER $PIANO 2>/dev/null' EXIT
trap 'exit 130' INT TERM
java -cp "$CP" stubserver.ClassServer 0 >target/start/server.log 2>&1 &
SERVER=$!
java -cp "$CP" stubpiano.PianoStandIn --search 127.10.10.255 127.10.10.101=00 127.10.10.121=01 \
    </dev/null >target/start/piano.log 2>&1 &
PIANO=$!
until grep -q '^PORT' target/start/server.log && grep -q '^pianos' target/start/piano.log; do
    kill -0 $SERVER $PIANO || { cat target/start/*.log; exit 1; }
    sleep 0.2
done
PORT=$(sed -n 's/^PORT //p' target/start/server.log)
GRAPHICS=
[ "$(uname -m)" = x86_64 ] && GRAPHICS=-Drobolectric.graphicsMode=NATIVE
java -cp "$CP" -Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$PORT \
    -Dupload.host=127.0.0.1:$PORT -Dpiano.search.host=127.10.10.255 $GRAPHICS org.junit.runner.JUnitCore \
    ysgq.yuehyf.com.pianoclass_androidpad.StartApp
echo "server log (target/start/server.log):"
cat target/start/server.log
