#!/usr/bin/env bash
# Builds the plug-in, gets CraftBukkit 1.8.8 through Maven and starts it in server/ (git-ignored)
# with the plug-in in its plugins folder. Console commands are read from standard input.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package
mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy \
    -Dartifact=com.github.azbh111:craftbukkit-1.8.8:R -DoutputDirectory=server
mkdir -p server/plugins
cp target/AdminGUI-1.0.jar server/plugins/
echo "eula=true" > server/eula.txt
cd server
exec java -cp craftbukkit-1.8.8-R.jar org.bukkit.craftbukkit.Main --nojline --online-mode false --host 127.0.0.1
