#!/usr/bin/env python3
"""PBX stand-in: a plain stand-in for the Libra / Proxima telephone exchange (a device) that
LibraPC, LibraLauncher and WebStartLauncher talk to. It is not the device's software.

- HTTP on 127.0.0.1 (--port), HTTPS with stubs/pbx/standin.pem when --https-port is given.
- Keeps the configuration JSON (st.config), files in st.dir, st.save().
- Login on every page but the public ones: GET /get_nonce.cgi gives 32 hex chars; a request
  carries nonce/response, response = hex MD5(MD5raw(password) + 16 raw nonce bytes + decimal
  count), the count starting at 1 for every nonce and going up by one per request; a request
  without them or with a wrong one answers HTTP 405.
- Public: get_nonce.cgi, preload.cgi, /admin/LibraApplet-<webversion>.cgi (the applet's JNLP,
  listing the jars in <resources>), /admin/LibraWeb__V<webversion>.jar (the built LibraPC jar) and
  the maker's servers of stubs/pbx/maker_pages.py.
- VoIP card (--voip-port N): HTTP on port N of every loopback address (127.x) that the
  configuration gives a VoIP card, opened and closed as the stored configuration changes; each
  answers as the card whose address was reached, of the endpoint whose HTTP port is N
  (get_nonce.cgi, voip_diag.cgi with the same login), as LibraPC reaches every card directly at
  its address and HTTP port from the configuration.
- Modem side (--modem-pty PATH): socat makes a pty at PATH and joins it to this server; there a
  modem answers AT commands (ATE0/ATE1, ATD...) and after CONNECT the PBX speaks the 0x7E frames
  (0x7D escape, CRC-32, ACKs) carrying the same page requests; signed requests are checked with
  MD5(MD5raw(user password) + MD5raw(modem password) + nonce + count).
- ISDN side (--isdn-port N): the B channel of an ISDN call made through the jcapi stand-in
  (stubs/jcapi) arrives as a TCP connection carrying the same frames, bits reversed as on the line.
- Every other page goes to stubs/pbx/pages.py: handle(st, page, params, body) returns
  (status, content_type, bytes) or None (404).
"""
import argparse
import ctypes
import email.utils
import hashlib
import http.server
import json
import os
import re
import secrets
import signal
import socket
import ssl
import subprocess
import sys
import tempfile
import threading
import time
import urllib.parse
import zlib

sys.dont_write_bytecode = True
HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
sys.path.insert(0, HERE)
import maker_pages  # noqa: E402
import pages  # noqa: E402


def log(*a):
    print('[pbx]', *a, file=sys.stderr, flush=True)


def read_properties(path):
    props = {}
    try:
        with open(path, encoding='utf-8') as f:
            for line in f:
                line = line.strip()
                if line and not line.startswith(('#', '!')) and '=' in line:
                    k, v = line.split('=', 1)
                    props[k.strip()] = v.strip()
    except OSError:
        pass
    return props


class State:
    """What the PBX keeps: its configuration, its files, its passwords and the issued nonces."""

    def __init__(self, args):
        self.dir = os.path.abspath(args.data)
        os.makedirs(self.dir, exist_ok=True)
        self.password = args.password
        self.level = args.level
        self.modem_password = args.modem_password
        self.jar = os.path.abspath(args.jar)
        self.lock = threading.RLock()
        self.nonces = {}
        self.config_file = os.path.join(self.dir, 'config.json')
        src = self.config_file
        if not os.path.exists(src):
            src = os.path.join(ROOT, 'src/main/resources/default.json')
        try:
            with open(src, encoding='utf-8') as f:
                self.config = json.load(f)
            log('configuration from', src)
        except OSError:
            self.config = {}
            log('no configuration file, starting empty')
        info = self.config.setdefault('pbxInfo', {})
        props = read_properties(os.path.join(ROOT, 'src/main/resources/LibraPC.properties'))
        # what the device itself knows: its type, configuration version, firmware and serial
        for key, value in (('type', 'Solletec Libra'),
                           ('versionConfig', int(props.get('compatibleConfigVersion', '1'))),
                           ('versionFirmware', props.get('minVersionFirmware', '1.0')),
                           ('serial', args.serial)):
            if info.get(key) in (None, ''):
                info[key] = value
        self.webversion = args.webversion or props.get('version', '1.0')
        self.voip_port = args.voip_port
        self.card_servers = {}

    def save(self):
        with self.lock:
            tmp = self.config_file + '.tmp'
            with open(tmp, 'w', encoding='utf-8') as f:
                json.dump(self.config, f, ensure_ascii=False)
            os.replace(tmp, self.config_file)
            self.serve_cards()

    def serve_cards(self):
        """The VoIP card's port (--voip-port) on the loopback addresses of the configuration's
        VoIP cards; an address no card holds any more is closed."""
        if not self.voip_port:
            return
        eps = self.config.get('voip', {}).get('endpoints', [])
        ips = {c.get('eth', {}).get('ip') for ep in eps for c in ep.get('cards', [])}
        addrs = {ip for ip in ips if pages.valid_ip(ip) and ip.startswith('127.')}
        for ip in set(self.card_servers) - addrs:
            srv = self.card_servers.pop(ip)
            srv.shutdown()
            srv.server_close()
            log('VoIP card closed on %s:%d' % (ip, self.voip_port))
        for ip in addrs - set(self.card_servers):
            srv = self.card_servers[ip] = http.server.ThreadingHTTPServer((ip, self.voip_port), make_handler(self, 'card'))
            threading.Thread(target=srv.serve_forever, daemon=True).start()
            log('VoIP card on %s:%d' % (ip, self.voip_port))

    def new_nonce(self):
        nonce = secrets.token_hex(16)
        with self.lock:
            self.nonces[nonce] = 1
            while len(self.nonces) > 64:
                del self.nonces[next(iter(self.nonces))]
        return nonce

    def check(self, params, passwords):
        """True when nonce/response fit the passwords' hashes and the nonce's count."""
        nonce = params.get('nonce', '')
        response = params.get('response', '').lower()
        with self.lock:
            count = self.nonces.get(nonce)
            if count is None or not re.fullmatch(r'[0-9a-fA-F]{32}', nonce):
                return False
            for c in range(count, count + 16):
                h = hashlib.md5()
                for p in passwords:
                    h.update(self.digest(p))
                h.update(bytes.fromhex(nonce))
                h.update(str(c).encode())
                if h.hexdigest() == response:
                    self.nonces[nonce] = c + 1
                    return True
        return False

    def digest(self, password):
        """MD5 of a password; the user password as last changed through set_data.cgi (pwd.main),
        unless it logs in at the maker's level 4, whose password is not the user's."""
        if password == self.password and self.level != 4:
            stored = pages.data(self).get('pwd', {}).get('main', '')
            if re.fullmatch(r'[0-9a-fA-F]{32}', stored):
                return bytes.fromhex(stored)
        return hashlib.md5(password.encode('latin-1')).digest()

    def pbx_param(self):
        t = str(self.config['pbxInfo'].get('type', '')).lower()
        return {'solletec proxima': 'PROXIMA', 'solletec proxima plus': 'PROXIMA_PLUS'}.get(t, 'LIBRA')


def split_request(target):
    """'page?query' (or 'page&query', as some callers send it) -> (page, params dict)."""
    target = target.lstrip('/')
    if '?' in target:
        page, query = target.split('?', 1)
    elif '&' in target:
        page, query = target.split('&', 1)
    else:
        page, query = target, ''
    params = {k: v[0] for k, v in urllib.parse.parse_qs(query, keep_blank_values=True).items()}
    return urllib.parse.unquote(page), params


def dispatch(st, target, body, passwords, base_url=None):
    """Answers one page request as (status, content_type, bytes)."""
    page, params = split_request(target)
    if base_url:
        st.base_url = base_url
    if page == 'get_nonce.cgi':
        return 200, 'text/plain', st.new_nonce().encode()
    if page == 'preload.cgi':
        info = st.config['pbxInfo']
        return 200, 'application/json', json.dumps({
            'config': info.get('versionConfig'), 'pabx': info.get('type'), 'serial': info.get('serial'),
            'firmware': info.get('versionFirmware'), 'webversion': st.webversion}).encode()
    if page == 'admin/LibraApplet-%s.cgi' % st.webversion and base_url:
        return 200, 'application/x-java-jnlp-file', applet_jnlp(st, base_url).encode()
    if page == 'admin/LibraWeb__V%s.jar' % st.webversion:
        try:
            with open(st.jar, 'rb') as f:
                return 200, 'application/java-archive', f.read()
        except OSError:
            log('jar not found:', st.jar)
            return 404, 'text/plain', b'Not Found'
    # the maker's upgrade and order servers stand beside the PBX: they ask for no login
    r = maker_pages.handle(st, page, params, body)
    if r is None:
        if not st.check(params, passwords):
            return 405, 'text/plain', b'Method Not Allowed'
        r = pages.handle(st, page, params, body)
    if r is None:
        return 404, 'text/plain', b'Not Found'
    return r


def card_dispatch(st, addr, port, target):
    """The VoIP card at address addr of the endpoint whose HTTP port (voip.endpoints[].eth.httpPort)
    is port: get_nonce.cgi and, with the login, voip_diag.cgi for that endpoint; a card other than
    the endpoint's master answers as voip_diag.cgi&card= through the PBX (its media history)."""
    page, params = split_request(target)
    if page == 'get_nonce.cgi':
        return 200, 'text/plain', st.new_nonce().encode()
    if not st.check(params, (st.password,)):
        return 405, 'text/plain', b'Method Not Allowed'
    eps = st.config.get('voip', {}).get('endpoints', [])
    idx = next((i for i, ep in enumerate(eps) if str(ep.get('eth', {}).get('httpPort')) == str(port)
                and any(c.get('eth', {}).get('ip') == addr for c in ep.get('cards', []))), None)
    if idx is not None:
        card = next(i for i, c in enumerate(eps[idx].get('cards', [])) if c.get('eth', {}).get('ip') == addr)
        if card != eps[idx].get('masterCardId', 0):
            params['card'] = str(card)
    r = pages.voip_diag(st, dict(params, ep=idx)) if page == 'voip_diag.cgi' and idx is not None else None
    return r or (404, 'text/plain', b'Not Found')


def applet_jnlp(st, base_url):
    jar = 'LibraWeb__V%s.jar' % st.webversion
    host = urllib.parse.urlsplit(base_url)
    return ('<?xml version="1.0" encoding="utf-8"?>\n'
            '<jnlp spec="1.0+" codebase="%sadmin/" href="LibraApplet-%s.cgi">\n'
            '  <information><title>LibraWeb</title><vendor>PBX stand-in</vendor></information>\n'
            '  <security><all-permissions/></security>\n'
            '  <resources>\n    <j2se version="1.7+"/>\n    <jar href="%s" main="true"/>\n  </resources>\n'
            '  <applet-desc name="LibraWeb" main-class="pl.solletec.Libra.LibraPC.LibraPC" width="1024" height="768">\n'
            '    <param name="pbx" value="%s"/>\n    <param name="host" value="%s"/>\n'
            '    <param name="port" value="%s"/>\n  </applet-desc>\n</jnlp>\n') % (
        base_url, st.webversion, jar, st.pbx_param(), host.hostname, host.port or 80)


def make_handler(st, scheme):
    class Handler(http.server.BaseHTTPRequestHandler):
        protocol_version = 'HTTP/1.0'
        # headers and body leave in one write: the VoIP card's client reads what is available
        wbufsize = -1

        def answer(self, body):
            if scheme == 'card':
                status, ctype, data = card_dispatch(st, *self.server.server_address, self.path)
            else:
                base = '%s://%s/' % (scheme, self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port)
                status, ctype, data = dispatch(st, self.path, body, (st.password,), base)
            self.send_response(status)
            self.send_header('Content-Type', ctype)
            self.send_header('Content-Length', str(len(data)))
            if ctype == 'application/java-archive':
                self.send_header('Last-Modified', email.utils.formatdate(os.path.getmtime(st.jar), usegmt=True))
            self.end_headers()
            self.wfile.write(data)

        def do_GET(self):
            self.answer(b'')

        def do_POST(self):
            n = int(self.headers.get('Content-Length') or 0)
            self.answer(self.rfile.read(n) if n else b'')

        def log_message(self, fmt, *a):
            log('%s %s' % (scheme, fmt % a))
    return Handler


# ---------------------------------------------------------------- frames over a modem line

def crc32_raw(data):
    """CRC-32 as the program computes it: reflected 0xEDB88320, start 0xFFFFFFFF, no final XOR."""
    return zlib.crc32(data) ^ 0xFFFFFFFF


def encode_frame(pid, idx, packet_length, data):
    body = pid.to_bytes(2, 'little') + idx.to_bytes(2, 'little') + packet_length.to_bytes(4, 'little') + data
    body += crc32_raw(body).to_bytes(4, 'little')
    out = bytearray([0x7E])
    for b in body:
        if b in (0x7E, 0x7D):
            out += bytes([0x7D, b ^ 0x10])
        else:
            out.append(b)
    out.append(0x7E)
    return bytes(out)


class FrameLink:
    """The PBX's end of the frame protocol on one connected line."""

    FRAME_DATA = 128

    def __init__(self, st, write, passwords, name):
        self.st, self.write, self.passwords, self.name = st, write, passwords, name
        self.buf = bytearray()
        self.esc = False
        self.rx_id = None
        self.tx_id = 0
        self.acked = set()
        self.closed = False
        self.hangup = False
        self.requests = []
        self.cond = threading.Condition()
        threading.Thread(target=self.worker, daemon=True).start()

    def feed(self, data):
        for b in data:
            if b == 0x7E and not self.esc:
                if len(self.buf) >= 12 and crc32_raw(bytes(self.buf)) == 0:
                    self.frame(bytes(self.buf[:-4]))
                self.buf.clear()
            elif self.esc:
                self.esc = False
                self.buf.append(b ^ 0x10)
            elif b == 0x7D:
                self.esc = True
            else:
                self.buf.append(b)
            if len(self.buf) > 140:
                self.buf.clear()

    def frame(self, f):
        pid = int.from_bytes(f[0:2], 'little')
        idx = int.from_bytes(f[2:4], 'little')
        plen = int.from_bytes(f[4:8], 'little')
        data = f[8:]
        if plen == 0:  # ACK of one of our frames (or a ping)
            with self.cond:
                if pid == self.tx_id:
                    self.acked.add(idx)
                    self.cond.notify_all()
            return
        if plen > 512 * 1024 or not data:
            return
        if pid != self.rx_id:
            self.rx_id, self.rx_len, self.rx_flen = pid, plen, len(data)
            self.rx_frames = -(-plen // len(data))
            self.rx_got = {}
            self.rx_done = False
        if plen != self.rx_len or len(data) != self.rx_flen or idx >= self.rx_frames:
            return
        self.write(encode_frame(pid, idx, 0, b''))
        if self.rx_done:
            return
        self.rx_got[idx] = data
        if len(self.rx_got) == self.rx_frames:
            self.rx_done = True
            packet = b''.join(self.rx_got[i] for i in range(self.rx_frames))[:plen]
            with self.cond:
                self.requests.append(packet)
                self.cond.notify_all()

    def worker(self):
        while True:
            with self.cond:
                while not self.requests and not self.closed:
                    self.cond.wait()
                if self.closed:
                    return
                packet = self.requests.pop(0)
            url_len = int.from_bytes(packet[0:2], 'little')
            url = packet[2:2 + url_len].decode('latin-1')
            body = packet[3 + url_len:]
            log('%s request %s (%d bytes)' % (self.name, url, len(body)))
            if url == 'DISCONNECT':
                self.send_packet('DISCONNECT', b'', tries=2)
                self.hangup = True
                continue
            status, ctype, data = dispatch(self.st, url, body, self.passwords)
            page = split_request(url)[0]
            if status != 200:
                reply = 'error'
                data = str(status).encode()
            elif body:
                reply = 'response'
            else:
                reply = page
            self.send_packet(reply, data)

    def send_packet(self, url, data, tries=30):
        u = url.encode('latin-1')
        payload = len(u).to_bytes(2, 'little') + u + b'\0' + data
        plen = len(payload)
        flen = min(self.FRAME_DATA, len(payload))
        n = -(-len(payload) // flen)
        payload += b'\0' * (n * flen - len(payload))
        with self.cond:
            self.tx_id = self.tx_id % 0xFFFF + 1
            self.acked = set()
            pid = self.tx_id
        for _ in range(tries):
            for i in range(n):
                with self.cond:
                    if self.closed:
                        return False
                    if i in self.acked:
                        continue
                self.write(encode_frame(pid, i, plen, payload[i * flen:(i + 1) * flen]))
            with self.cond:
                self.cond.wait_for(lambda: self.closed or len(self.acked) >= n, timeout=2.0)
                if len(self.acked) >= n:
                    return True
                if self.closed:
                    return False
        return False

    def close(self):
        with self.cond:
            self.closed = True
            self.cond.notify_all()


class PacedWriter:
    """Writes to a line no faster than its rate (octets per second)."""

    def __init__(self, sock, rate, transform=None):
        self.sock, self.rate, self.transform = sock, rate, transform
        self.lock = threading.Lock()
        self.next = time.monotonic()

    def __call__(self, data):
        if self.transform:
            data = self.transform(data)
        with self.lock:
            now = time.monotonic()
            if self.next > now:
                time.sleep(self.next - now)
            self.next = max(now, self.next) + len(data) / self.rate
            try:
                self.sock.sendall(data)
            except OSError:
                pass


REVERSED = bytes(int('{:08b}'.format(i)[::-1], 2) for i in range(256))


def isdn_call(st, sock):
    """One ISDN call through the jcapi stand-in: the socket is the B channel (bits reversed)."""
    log('isdn call')
    write = PacedWriter(sock, 8000, lambda d: d.translate(REVERSED))
    link = FrameLink(st, write, (st.password, st.modem_password), 'isdn')
    try:
        while not link.hangup:
            sock.settimeout(0.5)
            try:
                data = sock.recv(4096)
            except socket.timeout:
                continue
            if not data:
                break
            link.feed(data.translate(REVERSED))
    except OSError:
        pass
    link.close()
    sock.close()
    log('isdn call ended')


def modem_session(st, sock, rate):
    """The PBX's modem on the serial line: AT commands, then the frames after CONNECT."""
    log('modem line opened')
    echo = True
    line = bytearray()
    write = PacedWriter(sock, rate)
    try:
        while True:
            data = sock.recv(1024)
            if not data:
                break
            for b in data:
                if echo:
                    write(bytes([b]))
                if b in (0x0D, 0x0A):
                    cmd = line.decode('latin-1').strip().upper()
                    line.clear()
                    if not cmd:
                        continue
                    log('modem command', cmd)
                    if not cmd.startswith('AT'):
                        write(b'\r\nERROR\r\n')
                    elif cmd.startswith('ATD'):
                        number = re.sub(r'[^0-9*#A-D]', '', cmd[3:].lstrip('TP'))
                        time.sleep(1.0)
                        if not number:
                            write(b'\r\nNO CARRIER\r\n')
                            continue
                        write(b'\r\nCONNECT %d\r\n' % (rate * 8))
                        modem_online(st, sock, write)
                        write(b'\r\nNO CARRIER\r\n')
                    else:
                        if 'E0' in cmd:
                            echo = False
                        elif 'E1' in cmd:
                            echo = True
                        write(b'\r\nOK\r\n')
                else:
                    line.append(b)
    except OSError:
        pass
    sock.close()
    log('modem line closed')


def modem_online(st, sock, write):
    link = FrameLink(st, write, (st.password, st.modem_password), 'modem')
    try:
        while not link.hangup:
            sock.settimeout(0.5)
            try:
                data = sock.recv(4096)
            except socket.timeout:
                continue
            if not data:
                raise OSError('line closed')
            link.feed(data)
    finally:
        sock.settimeout(None)
        link.close()


def serve_tcp(port, handler):
    srv = socket.socket()
    srv.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    srv.bind(('127.0.0.1', port))
    srv.listen(4)

    def loop():
        while True:
            c, _ = srv.accept()
            threading.Thread(target=handler, args=(c,), daemon=True).start()
    threading.Thread(target=loop, daemon=True).start()
    return srv.getsockname()[1]


def die_with_parent():
    """socat ends when the stand-in ends (Linux prctl PR_SET_PDEATHSIG, SIGTERM)."""
    try:
        ctypes.CDLL(None).prctl(1, signal.SIGTERM)
    except (OSError, AttributeError):
        pass


def run_socat(pty, port):
    """Keeps a pty at PATH joined to the modem listener; a new pty after each close."""
    while True:
        p = subprocess.run(['socat', 'PTY,link=%s,rawer,wait-slave' % pty, 'TCP:127.0.0.1:%d' % port],
                           preexec_fn=die_with_parent)
        if p.returncode not in (0, 1):
            log('socat ended with', p.returncode)
        time.sleep(0.2)


def main():
    ap = argparse.ArgumentParser(description='PBX stand-in')
    ap.add_argument('--port', type=int, default=8080)
    ap.add_argument('--https-port', type=int)
    ap.add_argument('--modem-pty', help='path of the pty for the modem side, e.g. /tmp/pbxmodem')
    ap.add_argument('--modem-rate', type=int, default=4200, help='modem line rate in octets per second')
    ap.add_argument('--isdn-port', type=int, help='TCP port for ISDN calls from the jcapi stand-in')
    ap.add_argument('--voip-port', type=int, help='HTTP port of the VoIP cards on their loopback addresses from the configuration (an endpoint\'s HTTP port)')
    ap.add_argument('--data', default=os.path.join(tempfile.gettempdir(), 'pbx-standin'))
    ap.add_argument('--password', default='1234', help='user password')
    ap.add_argument('--level', type=int, default=3, help='user level the password logs in at (3 installer, 4 maker service)')
    ap.add_argument('--modem-password', default='1234')
    ap.add_argument('--serial', default='00001234')
    ap.add_argument('--webversion', help='LibraWeb version (default: version in LibraPC.properties)')
    ap.add_argument('--jar', default=os.path.join(ROOT, 'target/LibraPC.jar'))
    args = ap.parse_args()
    st = State(args)

    servers = []
    httpd = http.server.ThreadingHTTPServer(('127.0.0.1', args.port), make_handler(st, 'http'))
    servers.append(httpd)
    log('http on 127.0.0.1:%d' % args.port)
    if args.https_port:
        httpsd = http.server.ThreadingHTTPServer(('127.0.0.1', args.https_port), make_handler(st, 'https'))
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(os.path.join(HERE, 'standin.pem'))
        httpsd.socket = ctx.wrap_socket(httpsd.socket, server_side=True)
        servers.append(httpsd)
        log('https on 127.0.0.1:%d' % args.https_port)
    st.serve_cards()
    if args.isdn_port:
        serve_tcp(args.isdn_port, lambda c: isdn_call(st, c))
        log('isdn on 127.0.0.1:%d' % args.isdn_port)
    if args.modem_pty:
        mport = serve_tcp(0, lambda c: modem_session(st, c, args.modem_rate))
        threading.Thread(target=run_socat, args=(args.modem_pty, mport), daemon=True).start()
        log('modem on %s' % args.modem_pty)
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
