#!/usr/bin/env bash
# Starts the program from the assembled product (build it first: mvn -B verify, or mvn -B package -DskipTests).
# Extra arguments go to the launcher, e.g. -data DIR for another instance area.
set -e
cd "$(dirname "$0")/product/target/product"
if [ -z "${DISPLAY:-}" ]; then
	exec xvfb-run -a -s "-screen 0 1600x1000x24" "$0" "$@"
fi
export GDK_BACKEND=x11
exec java -jar plugins/org.eclipse.equinox.launcher_1.6.700.jar -showsplash -consoleLog "$@"
