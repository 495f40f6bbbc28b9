#!/bin/sh
# Test database for the data source jobs: MariaDB on 127.0.0.1:3306,
# database zdemo (tables customer, orders), user zalrovan / zalrovan; ODBC data source zdemo
# for it in unixODBC. Idempotent.
set -e
missing=
for p in mariadb-server unixodbc unixodbc-dev odbc-mariadb; do
	dpkg -s $p >/dev/null 2>&1 || missing="$missing $p"
done
if [ -n "$missing" ]; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing
fi
if ! mysqladmin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
	i=0; until mysqladmin ping >/dev/null 2>&1; do i=$((i+1)); [ $i -gt 60 ] && exit 1; sleep 1; done
fi
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS zdemo;
CREATE USER IF NOT EXISTS 'zalrovan'@'localhost' IDENTIFIED BY 'zalrovan';
CREATE USER IF NOT EXISTS 'zalrovan'@'127.0.0.1' IDENTIFIED BY 'zalrovan';
GRANT ALL ON zdemo.* TO 'zalrovan'@'localhost';
GRANT ALL ON zdemo.* TO 'zalrovan'@'127.0.0.1';
USE zdemo;
CREATE TABLE IF NOT EXISTS customer (id INT PRIMARY KEY, name VARCHAR(40) NOT NULL, email VARCHAR(80));
CREATE TABLE IF NOT EXISTS orders (id INT PRIMARY KEY, customer_id INT NOT NULL, amount DECIMAL(10,2), order_date DATE);
INSERT IGNORE INTO customer VALUES (1,'Ada','ada@example.com'),(2,'Linus','linus@example.com');
INSERT IGNORE INTO orders VALUES (1,1,12.50,'2026-01-05'),(2,2,99.00,'2026-02-11');
SQL
# ODBC data source for the ODBC jobs (unixODBC + MariaDB Connector/ODBC).
if ! odbcinst -q -s -n zdemo >/dev/null 2>&1; then
	printf '[zdemo]\nDriver=MariaDB Unicode\nDescription=Zalrovan test database\nSERVER=127.0.0.1\nPORT=3306\nDATABASE=zdemo\nUSER=zalrovan\nPASSWORD=zalrovan\n' >> /etc/odbc.ini
fi
# The native ODBC stand-in the studio loads from wds6_lib.
sh "$(dirname "$0")/../stubs/odbc-native/build.sh"
