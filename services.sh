#!/usr/bin/env bash
# Installs (when missing) and starts what the tests need, as root; safe to run twice:
# CUPS with the cups-pdf virtual printer as the default queue (003_websocket prints on it),
# MariaDB with the database, user and schema of 001_soporte's Valores.
set -e
cd "$(dirname "$0")"
need=""
command -v cupsd >/dev/null || need="$need cups"
command -v lpadmin >/dev/null || need="$need cups-client"
command -v lpr >/dev/null || need="$need cups-bsd"
[ -d /usr/share/ppd/cups-pdf ] || need="$need printer-driver-cups-pdf"
command -v mariadbd >/dev/null || need="$need mariadb-server"
if [ -n "$need" ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y $need
fi

lpstat -r 2>/dev/null | grep -q 'is running' || service cups start
for i in $(seq 30); do lpstat -r 2>/dev/null | grep -q 'is running' && break; sleep 1; done
lpstat -p PDF >/dev/null 2>&1 || lpadmin -p PDF -v cups-pdf:/ -P "$(ls /usr/share/ppd/cups-pdf/*.ppd | head -n 1)" -E
lpadmin -d PDF

mariadb-admin ping >/dev/null 2>&1 || service mariadb start
for i in $(seq 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done

# 001_soporte's Valores: database valores, its user, and the table (001_soporte/src/main/sql)
mariadb -e "CREATE DATABASE IF NOT EXISTS valores;
  CREATE USER IF NOT EXISTS 'valores'@'localhost' IDENTIFIED BY 'valores';
  GRANT ALL ON valores.* TO 'valores'@'localhost';"
mariadb valores < 001_soporte/src/main/sql/valores.sql
