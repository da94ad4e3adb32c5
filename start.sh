#!/usr/bin/env bash
# Starts the program from the assembled product (build it first: mvn -B verify, or mvn -B package -DskipTests).
# Extra arguments go to the launcher, e.g. -data DIR for another instance area.
# The program's server is replaced by stubs/ (a stand-in) on 127.0.0.1:${HUMA_STUBS_PORT:-8187}. It is started
# here when nothing answers on that port, and left running, so what the program saved there is still there at
# the next start; stop it with the kill command printed below.
set -e
root="$(cd "$(dirname "$0")" && pwd)"
cd "$root/product/target/product"
if [ -z "${DISPLAY:-}" ]; then
	exec xvfb-run -a -s "-screen 0 1600x1000x24" "$root/$(basename "$0")" "$@"
fi
export GDK_BACKEND=x11
port="${HUMA_STUBS_PORT:-8187}"
log="${TMPDIR:-/tmp}/huma-stubs-$(id -u).log"
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; }
if ! answers; then
	if [ ! -f "$root/stubs/target/stubs-1.0.0.jar" ]; then
		echo "stubs/target/stubs-1.0.0.jar is missing: build first (mvn -B package -DskipTests)" >&2
		exit 1
	fi
	nohup java -cp "$root/stubs/target/stubs-1.0.0.jar:$root/stubs/target/lib/*" com.galnoza.stubs.StubServer "$port" \
		>"$log" 2>&1 &
	stubs=$!
	until answers && grep -q "listening on" "$log"; do
		if ! kill -0 "$stubs" 2>/dev/null; then
			echo "The server replacement did not start, see $log" >&2
			exit 1
		fi
		sleep 0.2
	done
	echo "Server replacement (stubs/, a stand-in) on 127.0.0.1:$port; stop it with: kill $stubs"
fi
echo "Server replacement log (with the password reset codes): $log"
exec java -Dhuma.services.url="http://127.0.0.1:$port/app" -Dhuma.rest.url="http://127.0.0.1:$port/app/rws" \
	-jar plugins/org.eclipse.equinox.launcher_1.6.700.jar -showsplash -consoleLog "$@"
