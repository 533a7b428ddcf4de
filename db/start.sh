#!/usr/bin/env bash
# Brings up the MariaDB server the program needs (lower_case_table_names=1, port 3307, data under target/mariadb)
# beside any MariaDB the machine already runs (or uses the one already on that port), creates database iplat
# and loads db/schema.sql, db/data.sql, then each part's db/<module>.sql.
# Installs Debian's mariadb-server where it is missing.  Usage: db/start.sh  (idempotent)
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${IPLAT4J_DB_PORT:-3307}
DATA=$PWD/target/mariadb
SOCK=$DATA/mysqld.sock
command -v mariadbd >/dev/null || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null; }
client() { mariadb --protocol=TCP -h127.0.0.1 -P"$PORT" -uroot "$@"; }
if ! client -e 'select 1' >/dev/null 2>&1; then
  if [ ! -d "$DATA/mysql" ]; then
    mkdir -p "$DATA"
    mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$DATA" --auth-root-authentication-method=normal >/dev/null
  fi
  (mariadbd --no-defaults --user="$(id -un)" --datadir="$DATA" --socket="$SOCK" --port="$PORT" --bind-address=127.0.0.1 \
     --lower-case-table-names=1 --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
     --skip-log-bin --pid-file="$DATA/mysqld.pid" >"$DATA/server.log" 2>&1 &)
  for i in $(seq 60); do client -e 'select 1' >/dev/null 2>&1 && break; sleep 0.5; done
fi
client -e "CREATE DATABASE IF NOT EXISTS iplat CHARACTER SET utf8mb4"
client iplat < db/schema.sql
client iplat < db/data.sql
# tables and seed rows that a part keeps in its own file (db/<module>.sql)
for f in db/*.sql; do case $f in db/schema.sql|db/data.sql) ;; *) client iplat < "$f";; esac; done
# Oracle's || and LIKE ... ESCAPE '\' in the SQL the program writes itself (ed/db/util/DbUtil's naming checks), for each
# connection from now on
client -e "SET GLOBAL sql_mode = 'STRICT_TRANS_TABLES,ERROR_FOR_DIVISION_BY_ZERO,NO_AUTO_CREATE_USER,NO_ENGINE_SUBSTITUTION,PIPES_AS_CONCAT,NO_BACKSLASH_ESCAPES'"
echo "MariaDB on 127.0.0.1:$PORT, database iplat (root, no password)"
# the folders the code generators write their files to (infogen.dir of application.properties) and of EDDB01's report
mkdir -p target/infogen /tmp/iplat4j/updownload
# the SSH server that EU16 runs its commands on (its client is fixed to port 22): Debian's openssh-server on 127.0.0.1:22,
# account iplat4j / iplat4j; left alone where port 22 already answers or the script does not run as root
if [ "$(id -u)" = 0 ] && ! (exec 3<>/dev/tcp/127.0.0.1/22) 2>/dev/null; then
  { [ -x /usr/sbin/sshd ] || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq openssh-server >/dev/null; }
    id iplat4j >/dev/null 2>&1 || { useradd -m -s /bin/sh iplat4j && echo iplat4j:iplat4j | chpasswd; }
    mkdir -p target/sshd /run/sshd
    [ -f target/sshd/host_rsa ] || ssh-keygen -q -t rsa -b 2048 -N '' -f target/sshd/host_rsa
    /usr/sbin/sshd -f /dev/null -o ListenAddress=127.0.0.1 -o Port=22 -o HostKey="$PWD/target/sshd/host_rsa" -o PasswordAuthentication=yes \
      -o KexAlgorithms=+diffie-hellman-group14-sha1 -o HostKeyAlgorithms=+ssh-rsa -o PidFile="$PWD/target/sshd/sshd.pid" &&
    echo "SSH server on 127.0.0.1:22 (iplat4j / iplat4j)"; } || echo "no SSH server on port 22 (EU16)"
fi
