#!/bin/sh
# Printer for the print jobs: CUPS with the cups-pdf queue "PDF" (PDFs land in ~/PDF). Idempotent.
set -e
missing=
for p in cups cups-bsd printer-driver-cups-pdf; do
	dpkg -s $p >/dev/null 2>&1 || missing="$missing $p"
done
if [ -n "$missing" ]; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing
fi
pgrep -x cupsd >/dev/null || cupsd
i=0; until lpstat -r 2>/dev/null | grep -q 'is running'; do i=$((i+1)); [ $i -gt 30 ] && exit 1; sleep 1; done
lpstat -v PDF >/dev/null 2>&1 || lpadmin -p PDF -v cups-pdf:/ -E -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
lpadmin -d PDF
