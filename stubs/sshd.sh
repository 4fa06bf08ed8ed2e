#!/usr/bin/env bash
# The real OpenSSH server (Debian's openssh-server, /usr/sbin/sshd) on a loopback port,
# for the app's SSH features; not a stand-in, just started with a throwaway config.
#   stubs/sshd.sh start PORT STATE_DIR AUTHORIZED_KEYS_FILE   (waits until the port answers)
#   stubs/sshd.sh stop STATE_DIR
set -euo pipefail

usage() { echo "usage: $0 start PORT STATE_DIR AUTHORIZED_KEYS_FILE | stop STATE_DIR" >&2; exit 2; }

case "${1:-}" in
start)
    [ $# -eq 4 ] || usage
    port=$2; keys=$(realpath -m "$4")
    mkdir -p "$3"; state=$(realpath "$3")
    [ -f "$state/host_ed25519" ] || ssh-keygen -q -t ed25519 -N "" -f "$state/host_ed25519"
    cat > "$state/sshd_config" <<EOF
ListenAddress 127.0.0.1
Port $port
HostKey $state/host_ed25519
PidFile $state/sshd.pid
AuthorizedKeysFile $keys
StrictModes no
UsePAM no
PasswordAuthentication no
KbdInteractiveAuthentication no
PermitRootLogin prohibit-password
EOF
    mkdir -p /run/sshd
    /usr/sbin/sshd -f "$state/sshd_config" -E "$state/sshd.log"
    for _ in $(seq 100); do
        if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
            echo "sshd listening on 127.0.0.1:$port (pid $(cat "$state/sshd.pid"))"; exit 0
        fi
        sleep 0.1
    done
    echo "sshd did not come up on port $port; see $state/sshd.log" >&2; exit 1
    ;;
stop)
    [ $# -eq 2 ] || usage
    pidfile="$2/sshd.pid"
    [ -f "$pidfile" ] || { echo "no $pidfile: not running" >&2; exit 0; }
    pid=$(cat "$pidfile")
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    rm -f "$pidfile"
    ;;
*) usage ;;
esac
