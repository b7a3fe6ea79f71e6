#!/bin/sh
# Writes lakeside.map from lakeside.osm with the mapsforge map writer (an osmosis plugin). Needs
# Debian's osmosis and libmapsforge-java (apt-get install osmosis libmapsforge-java); the .map file
# is kept beside this script, so the build and the tests do not need them.
set -e
cd "$(dirname "$0")"
J=/usr/share/java
java -cp "/usr/share/osmosis/*:$J/mapsforge-core.jar:$J/mapsforge-map.jar:$J/mapsforge-map-reader.jar:$J/mapsforge-map-writer.jar:$J/jts-core.jar:$J/trove-3.jar:$J/guava.jar:$J/commons-compress.jar:$J/commons-io.jar:$J/jpf.jar:$J/kxml2.jar" \
  org.openstreetmap.osmosis.core.Osmosis -q --read-xml file=lakeside.osm enableDateParsing=no \
  --mapfile-writer file=lakeside.map
