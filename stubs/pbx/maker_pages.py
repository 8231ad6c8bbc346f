"""Stand-in for the maker's outside servers, answered as pages of the PBX stand-in, and the
exchange's linking data (a plain stand-in, not the maker's software).

- Upgrade server (ManageController, setting -Dlibra.upgradeServer=http://127.0.0.1:<port>):
  proxima|libra/forbidden.json, proxima|libra/upgrade.php?vconf=&ver=&sn=&lang=&get=html|jpg,
  wega/historia.txt. Its files live in st.dir/upgrade/: forbidden.json (a list of serial prefixes
  that may not update online; none when absent) and historia.txt (the firmware change log; when
  absent the log lists the firmware versions of st.dir/update/, the folder the PBX stand-in offers
  online updates from).
- Order server of the manufacturing mode (PBXInformationController, setting
  -Dlibra.orderServer=http://127.0.0.1:<port>): tekla/prox_do_order.php and
  tekla/libra_do_order.php take the form field json=<order>, keep it as st.dir/orders/<n>.json and
  answer the address of tekla/order.php?id=<n>, which shows the kept order.
- Data sections of get_data.cgi for the linking screens: "linkingStatus" (one entry per remote
  system of the stored configuration; no remote exchange is reachable from the stand-in, so none
  is connected) and "linkingDirectory" (the numbers the remote exchanges synchronised, read from
  st.dir/linking_directory.json, a list of {"pabxSerial", "number", "name"}; empty when absent).

pbx_standin.py calls handle() before its login check (these servers ask for none); pages.py takes
SECTIONS into its data sections.
"""
import html
import json
import os
import struct
import urllib.parse
import zlib


def _reply_json(obj):
    return 200, 'application/json', json.dumps(obj, ensure_ascii=False).encode('utf-8')


def _read_json(path, default):
    try:
        with open(path, encoding='utf-8') as f:
            return json.load(f)
    except (OSError, ValueError):
        return default


def _firmware_versions(st):
    d = os.path.join(st.dir, 'update')
    if not os.path.isdir(d):
        return []
    return sorted(n for n in os.listdir(d) if os.path.isfile(os.path.join(d, n)))


def _png(width, height, rgb):
    """A plain one-colour PNG (the picture shown beside the update instructions)."""
    row = b'\x00' + bytes(rgb) * width
    raw = row * height

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)

    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def _upgrade_page(st, pabx, params):
    versions = _firmware_versions(st)
    newest = versions[-1] if versions else ''
    if params.get('get') == 'jpg':
        return 200, 'image/png', _png(320, 40, (0x33, 0x66, 0x99))
    rows = ''.join('<tr><td>%s</td><td>%s</td></tr>' % (html.escape(k), html.escape(params.get(k, '')))
                   for k in ('vconf', 'ver', 'sn', 'lang'))
    body = ('<html><body><h2>%s: aktualizacja firmware</h2>'
            '<table>%s</table><p>Dostępna wersja: <b>%s</b></p>'
            '<p>Przed aktualizacją zapisz kopię konfiguracji. Po aktualizacji serwer uruchomi się ponownie.</p>'
            '</body></html>') % (html.escape(pabx), rows, html.escape(newest or '-'))
    return 200, 'text/html; charset=utf-8', body.encode('utf-8')


def _history(st):
    path = os.path.join(st.dir, 'upgrade', 'historia.txt')
    try:
        with open(path, 'rb') as f:
            return 200, 'text/plain; charset=utf-8', f.read()
    except OSError:
        lines = ['Wersja %s' % v for v in reversed(_firmware_versions(st))]
        return 200, 'text/plain; charset=utf-8', ('\n'.join(lines) + '\n').encode('utf-8')


def _base_url(st):
    return getattr(st, 'base_url', None) or 'http://127.0.0.1:8080/'


def _order(st, kind, body):
    form = urllib.parse.parse_qs(body.decode('utf-8', 'replace'))
    text = form.get('json', [''])[0]
    try:
        order = json.loads(text)
    except ValueError:
        return 400, 'text/plain', b'Bad Request'
    d = os.path.join(st.dir, 'orders')
    os.makedirs(d, exist_ok=True)
    n = len([f for f in os.listdir(d) if f.endswith('.json')]) + 1
    with open(os.path.join(d, '%d.json' % n), 'w', encoding='utf-8') as f:
        json.dump({'type': kind, 'order': order}, f, ensure_ascii=False)
    return 200, 'text/plain', ('%stekla/order.php?id=%d' % (_base_url(st), n)).encode()


def _order_page(st, params):
    try:
        n = int(params.get('id', ''))
    except ValueError:
        return None
    kept = _read_json(os.path.join(st.dir, 'orders', '%d.json' % n), None)
    if kept is None:
        return None
    body = '<html><body><h2>Zamówienie %d (%s)</h2><pre>%s</pre></body></html>' % (
        n, html.escape(kept['type']), html.escape(json.dumps(kept['order'], ensure_ascii=False, indent=2)))
    return 200, 'text/html; charset=utf-8', body.encode('utf-8')


def handle(st, page, params, body):
    for pabx in ('proxima', 'libra'):
        if page == pabx + '/forbidden.json':
            return _reply_json({'forbidden': _read_json(os.path.join(st.dir, 'upgrade', 'forbidden.json'), [])})
        if page == pabx + '/upgrade.php':
            return _upgrade_page(st, pabx, params)
    if page == 'wega/historia.txt':
        return _history(st)
    if page == 'tekla/prox_do_order.php':
        return _order(st, 'proxima', body)
    if page == 'tekla/libra_do_order.php':
        return _order(st, 'libra', body)
    if page == 'tekla/order.php':
        return _order_page(st, params)
    return None


def _remote_systems(st):
    return st.config.get('linking', {}).get('remoteSystemCfg', [])


def linking_status(st):
    return [{'pabxSerial': str(rs.get('pabxSerial', '')), 'connected': False, 'channelsUsed': 0}
            for rs in _remote_systems(st)]


def linking_directory(st):
    serials = {str(rs.get('pabxSerial', '')) for rs in _remote_systems(st) if rs.get('directorySync')}
    return [e for e in _read_json(os.path.join(st.dir, 'linking_directory.json'), [])
            if str(e.get('pabxSerial', '')) in serials]


SECTIONS = {
    'linkingStatus': linking_status,
    'linkingDirectory': linking_directory,
}
