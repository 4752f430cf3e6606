#!/bin/bash
# Runs the app on the Robolectric phone with the stub server (README: "The start").
# Usage: bash start.sh [--no-server]   then type commands, one a line; 'quit' ends.
# The phone's log (Robolectric's warnings, the app's log) goes to target/phone.log.
set -e
cd "$(dirname "$0")"

# Build the app and the host, and write the test class path
mkdir -p target
{ mvn -q -B test-compile && mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt; } \
	> target/build.log 2>&1 || { cat target/build.log; exit 1; }

# The stub server answers for server.example and news.example on 127.0.0.1:80 and :443
if [ "$1" != "--no-server" ]; then
	java -Dstub.keystore=target/stub-certs/server.p12 stubs/server/StubServer.java > target/stub-server.log 2>&1 &
	SERVER=$!
	stop() {
		kill $SERVER 2> /dev/null
		wait $SERVER 2> /dev/null || true
		echo "(stub server stopped)"
	}
	trap stop EXIT
	until (exec 3<> /dev/tcp/127.0.0.1/80) 2> /dev/null; do
		kill -0 $SERVER 2> /dev/null || { cat target/stub-server.log; echo "the stub server did not start" >&2; exit 1; }
		sleep 0.2
	done
fi

java -Drobolectric.usePreinstrumentedJars=false \
	-Djdk.net.hosts.file=stubs/hosts \
	-Djavax.net.ssl.trustStore=target/stub-certs/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
	-cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
	nl.bellevik.PhoneHost 2> target/phone.log
