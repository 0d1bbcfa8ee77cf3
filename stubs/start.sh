#!/usr/bin/env bash
# The start (README, section Start): starts the stand-in weather server if it is not up, then the app under
# Robolectric as a device would start it on a fresh install (stubs/src/host/.../AppStart.java). Device settings
# are passed on as -Dstart.* options.
cd "$(dirname "$0")/.." || exit 1
up() { (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; }
if ! up; then
  java stubs/server/WeatherServer.java > /tmp/weather-server.log 2>&1 &
  for _ in $(seq 1 60); do up && break; sleep 1; done
fi
exec mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
