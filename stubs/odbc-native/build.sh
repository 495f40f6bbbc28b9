#!/bin/sh
# Builds the ODBC native stand-in where the studio loads it: wds6_lib/ODBCDatasourceNative.dll
# under its working directory (the project root). Needs gcc and unixodbc-dev.
set -e
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p ../../wds6_lib
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	-o ../../wds6_lib/ODBCDatasourceNative.dll ODBCDatasourceNative.c -lodbc
