#!/bin/bash
# Test FTP server for the project/site jobs: Debian's vsftpd on 127.0.0.1:21,
# local user zalrovan / zalrovan, chrooted to its writable home /home/zalrovan ("/" to the client).
# Active and passive mode, binary transfers. Idempotent.
set -e
if ! command -v vsftpd >/dev/null 2>&1 && [ ! -x /usr/sbin/vsftpd ]; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq vsftpd
fi
CONF=/etc/vsftpd-zalrovan.conf
cat > "$CONF" <<'EOF'
listen=YES
listen_ipv6=NO
listen_address=127.0.0.1
listen_port=21
background=YES
anonymous_enable=NO
local_enable=YES
write_enable=YES
local_umask=022
chroot_local_user=YES
allow_writeable_chroot=YES
connect_from_port_20=NO
pasv_enable=YES
pasv_address=127.0.0.1
seccomp_sandbox=NO
secure_chroot_dir=/var/run/vsftpd/empty
pam_service_name=vsftpd
ssl_enable=NO
EOF
mkdir -p /var/run/vsftpd/empty
if ! id zalrovan >/dev/null 2>&1; then
	useradd -m -d /home/zalrovan -s /bin/bash zalrovan
fi
echo 'zalrovan:zalrovan' | chpasswd
mkdir -p /home/zalrovan
chown zalrovan: /home/zalrovan
if ! (exec 3<>/dev/tcp/127.0.0.1/21) 2>/dev/null; then
	/usr/sbin/vsftpd "$CONF"
	i=0; until (exec 3<>/dev/tcp/127.0.0.1/21) 2>/dev/null; do i=$((i+1)); [ $i -gt 30 ] && exit 1; sleep 1; done
fi
