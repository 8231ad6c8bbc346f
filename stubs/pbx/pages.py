"""LibraPC's pages of the PBX stand-in (a plain stand-in for the Libra / Proxima exchange, a device;
not the device's software). stubs/pbx/pbx_standin.py checks the login and calls
handle(st, page, params, body) for every page that LibraPC's controller
(pl.solletec.Libra.LibraPC.controller.LibraPCController) calls; handle returns
(status, content_type, bytes) or None (404).

Everything is answered from the stand-in's state: st.config (the configuration), files under
st.dir/files and what the exchange keeps beside its configuration in st.dir/data.json (passwords,
locks, logged virtual subscribers, report of work, ...). A run can give it a calls registry in
st.dir/calls.json (a list of calls: [type_id, number_A, device_A, number_B, device_B, DDI_number,
"yyyy-MM-dd HH:mm:ss", time, cost[, ringing seconds]]; type 0 internal, 1 outgoing (subscriber A,
line B), 2 incoming (line A, subscriber B); a line's device is its location as the configuration
holds it (coLinesAccounts, zero-based, e.g. 0.1.0), a subscriber's device is taken from the
configuration). Locations in answers are shown as LibraPC shows them (1.2.1, VoIP 1, "Wirt").
The VoIP card's calls come from st.dir/voip_calls.json, if a run gives it ({"history": [calls
of the history file], "media": {"<card index>": [{"uid", "details"}]}, "current": [current
calls with their "details" entries]}; see voip_diag).

Uploads of data (set_config.cgi, set_data.cgi) carry the length of the JSON (4 bytes, little
endian) and the JSON compressed with LZ77 (toolbox.Lz77Toolbox) and XORed with the 16 bytes of
MD5(user password, as last changed), cyclically: undo() reverses exactly that.

Licences: the stand-in is an exchange on which no licence was bought. Every licence answers as
LicensesController reads "nothing bought" (no code, count 0, no temporary code, limit 0) and the
licensed rack count (misc.racks) is 1, the base rack; no option, data file or configuration
raises them and every code entered is refused.
"""
import hashlib
import json
import os
import re
import secrets
import threading
import time

import maker_pages

LOCK = threading.RLock()

DATE_FMT = '%d-%m-%Y'
TIME_FMT = '%H:%M:%S'

# racks an exchange without a racks licence reports (misc.racks); the device has room for six
LICENSED_RACKS, RACKS = 1, 6
# licence slots in LicensesController.JSON_LICENSE_ARRAY_INDEX order (VoIPConnectionsDiagnosticController looks for "VoIP channels")
LICENSE_NAMES = ['VoIP accounts', 'VoIP channels', 'Recording channels', 'Recording codec', 'VoIP video', 'Queuing',
                 'T.38', 'Conference rooms', 'TAPI', 'G.729 channels', 'Reserved', 'External subscribers',
                 'Link channels', 'Additional virtual extensions', 'Wiretapping']
# RackPowerState: UNKNOWN, ACTIVATED, WAITING_FOR_OFF, DISABLED, WAITING_FOR_ON
RACK_UNKNOWN, RACK_ACTIVATED, RACK_DISABLED = 0, 1, 3
# RestartReason ordinal -> report of work "restart" reason (RaportOfWorkController, t = 2)
RESTART_REPORT = {0: 0, 1: 4, 2: 5, 3: 6}

# pbx paths of the files kept for each type (MainPanelController: backup and restore)
FILE_DIRS = {
    'announcements': 'NAND:\\announcements\\',
    'billing': 'NAND:\\billing\\',
    'vmail_records': 'NAND:\\vbox\\',
    'vmail_announcements': 'NAND:\\vbox\\',
}
# voice mail greetings and recorded messages share NAND:\vbox\; greetings are named greet*
VMAIL_GREETING = re.compile(r'^greet', re.I)

MAX_ANNOUNCEMENT = 2 * 1024 * 1024


# ---------------------------------------------------------------- helpers

def reply(obj, status=200):
    return status, 'application/json', json.dumps(obj, ensure_ascii=False).encode('utf-8')


def ok(**extra):
    d = {'error': False}
    d.update(extra)
    return reply(d)


def error(message):
    return reply({'error': True, 'message': message})


def md5hex(s):
    return hashlib.md5(s.encode('latin-1')).hexdigest()


def lz77_decompress(data, length):
    """Undoes toolbox.Lz77Toolbox.compress: groups of 8 items after a flags byte; bit set =
    literal byte, bit clear = 2-byte reference (12-bit distance, 4-bit length - 3)."""
    out = bytearray()
    pos = 0
    while len(out) < length:
        if pos >= len(data):
            raise ValueError('data truncated')
        flags = data[pos]
        pos += 1
        for item in range(8):
            if len(out) >= length:
                break
            if flags & (1 << item):
                out.append(data[pos])
                pos += 1
            else:
                b0, b1 = data[pos], data[pos + 1]
                pos += 2
                dist = ((b1 & 0xF0) << 4) | b0
                n = (b1 & 0x0F) + 3
                if dist == 0 or dist > len(out):
                    raise ValueError('invalid reference')
                for _ in range(n):
                    out.append(out[-dist])
    if pos != len(data) or len(out) != length:
        raise ValueError('length mismatch')
    return bytes(out)


def undo(st, body):
    """4-byte length + compressAndEncrypt(json) -> the JSON text."""
    if len(body) < 4:
        raise ValueError('no data')
    length = int.from_bytes(body[:4], 'little')
    key = st.digest(st.password)
    plain = bytes(b ^ key[i % 16] for i, b in enumerate(body[4:]))
    return lz77_decompress(plain, length).decode('utf-8')


def multipart(body):
    """(file name, content) of the one file of a form upload as LibraPC's connections send it."""
    first = body.split(b'\r\n', 1)[0]
    head_end = body.find(b'\r\n\r\n')
    end = body.rfind(b'\r\n' + first)
    if not first or head_end < 0 or end < head_end:
        raise ValueError('not a form upload')
    m = re.search(rb'filename="([^"]*)"', body[:head_end])
    name = m.group(1).decode('utf-8', 'replace') if m else 'file'
    return name, body[head_end + 4:end]


def num(params, key, default=0):
    try:
        return int(params.get(key, default))
    except (TypeError, ValueError):
        return default


# ---------------------------------------------------------------- what the exchange keeps

def data(st):
    """The exchange's data beside its configuration, kept in st.dir/data.json."""
    with LOCK:
        d = getattr(st, 'librapc_data', None)
        if d is None:
            path = os.path.join(st.dir, 'data.json')
            try:
                with open(path, encoding='utf-8') as f:
                    d = json.load(f)
            except (OSError, ValueError):
                d = {}
            d.setdefault('pwd', {'main': md5hex(st.password),
                                 'phone': str(st.config.get('pbxSettings', {}).get('phonePass', '00000000'))})
            d.setdefault('licenseTmpToken', secrets.token_hex(8).upper())
            d.setdefault('clockOffset', 0)
            d.setdefault('locks', {})
            d.setdefault('subscribersVirtual', [])
            d.setdefault('costs', {})
            d.setdefault('gsmUsed', {})
            d.setdefault('gsmSim', {})  # per GSM line: sim (GSM_SIM_STATUS ordinal), reg, own number
            d.setdefault('smartCallBack', [])
            d.setdefault('statsZero', '01-01-2000 00:00:00')  # no reset yet: every call record counts
            d.setdefault('rackPower', {})
            d.setdefault('raport', [])
            d.setdefault('console', [])
            d.setdefault('mpr', {'din': 0, 'dout': 0})
            # SDCardStatus OK = 0; SDFormattingStatus NOT_STARTED = 0, OK = 4
            d.setdefault('sd', {'status': 0, 'formatting': 0, 'blockCount': 3862528, 'blockSize': 512})
            d.setdefault('booted', time.time())
            d.setdefault('mypbxPing', '')
            d.setdefault('mode', 0)
            st.librapc_data = d
        return d


def save_data(st):
    with LOCK:
        path = os.path.join(st.dir, 'data.json')
        with open(path + '.tmp', 'w', encoding='utf-8') as f:
            json.dump(data(st), f, ensure_ascii=False)
        os.replace(path + '.tmp', path)


def now(st):
    return time.localtime(time.time() + data(st)['clockOffset'])


def report(st, t, p1=0, n1='', p2=0, n2='', p3=0, n3=''):
    d = data(st)
    d['raport'].append({'dt': time.strftime(DATE_FMT + ' ' + TIME_FMT, now(st)), 't': t, 'p1': p1, 'n1': n1,
                        'p2': p2, 'n2': n2, 'p3': p3, 'n3': n3})
    del d['raport'][:-500]


def extensions(st):
    return [e for e in st.config.get('subscribersAccounts', []) if isinstance(e, dict)]


def colines(st):
    return [c for c in st.config.get('coLinesAccounts', []) if isinstance(c, dict)]


def calls(st):
    try:
        with open(os.path.join(st.dir, 'calls.json'), encoding='utf-8') as f:
            return json.load(f)
    except (OSError, ValueError):
        return []


# ---------------------------------------------------------------- files

def file_path(st, pbx_path):
    """NAND:\\vbox\\x.wav -> st.dir/files/NAND/vbox/x.wav (nothing outside st.dir/files)."""
    parts = [p for p in re.split(r'[\\/:]+', pbx_path) if p not in ('', '.', '..')]
    return os.path.join(st.dir, 'files', *parts)


def files_of(st, type_):
    base = FILE_DIRS.get(type_)
    if base is None:
        return []
    d = file_path(st, base)
    names = sorted(os.listdir(d)) if os.path.isdir(d) else []
    if type_ == 'vmail_announcements':
        names = [n for n in names if VMAIL_GREETING.match(n)]
    elif type_ == 'vmail_records':
        names = [n for n in names if not VMAIL_GREETING.match(n)]
    return [(base + n, os.path.join(d, n)) for n in names if os.path.isfile(os.path.join(d, n))]


def announcement_file(st, idx):
    # AnnouncementsViewPanel exports slot idx (from 0) as NAND:\announcements\anncmt<idx>.wav
    return file_path(st, FILE_DIRS['announcements'] + 'anncmt%d.wav' % idx)


def announcements(st):
    named = st.config.get('defaults', {}).get('announcements', []) if isinstance(st.config.get('defaults'), dict) else []
    slots = max(len(named), len(st.config.get('announcements', [])), 1)
    rows = []
    for i in range(slots):
        p = announcement_file(st, i)
        name = named[i].get('name') if i < len(named) and isinstance(named[i], dict) else None
        rows.append({'name': name or 'Zapowiedz %d' % (i + 1), 'size': os.path.getsize(p) if os.path.exists(p) else 0})
    return rows


# ---------------------------------------------------------------- sections (get_data.cgi)

def racks_now(st):
    """The six rack places of the device: the racks of the configuration with their power state,
    then empty places (no card, power state unknown)."""
    power = data(st)['rackPower']
    racks = []
    for i, rack in enumerate(st.config.get('racks', [])[:RACKS]):
        r = dict(rack)
        r['status'] = power.get(str(i), RACK_ACTIVATED)
        racks.append(r)
    while len(racks) < RACKS:
        racks.append({'status': RACK_UNKNOWN, 'slots': [{'cardTypeId': -1, 'mac': '00-00-00-00-00-00'}] * 16})
    return racks


def sec_misc(st):
    info = st.config.get('pbxInfo', {})
    return {'mode': data(st)['mode'], 'racks': LICENSED_RACKS, 'cl': len(colines(st)),
            'voipProcChannels': 0, 'voipProcChannelsLimitLicense': sec_license(st)[1]['count'],
            'cpuClk': 200, 'versionConfig': info.get('versionConfig'),
            'dateFirmware': info.get('dateFirmware', ''), 'mac': st.config.get('eth', {}).get('mac', '')}


def sec_datetime(st):
    t = now(st)
    return {'date': time.strftime(DATE_FMT, t), 'time': time.strftime(TIME_FMT, t)}


def sec_dhcp(st):
    eth = st.config.get('eth', {})
    enabled = bool(eth.get('dhcp'))
    return {'enabled': enabled, 'ip': eth.get('ip', '127.0.0.1'), 'mask': eth.get('mask', '255.0.0.0'),
            'gate': eth.get('gate', '127.0.0.1'), 'dns': [d for d in [eth.get('dns', '')] if d]}


def sec_locks(st):
    locks = data(st)['locks']
    return [{'number': str(e.get('number', '')), 'description': str(e.get('description', '')),
             'locked': bool(locks.get(str(i), False))} for i, e in enumerate(extensions(st))]


def sec_status_gsm(st):
    used, sims = data(st)['gsmUsed'], data(st)['gsmSim']
    lines = st.config.get('gsm', {}).get('interfaces', []) if isinstance(st.config.get('gsm'), dict) else []
    ids = [str(l.get('location', i)) if isinstance(l, dict) else str(i) for i, l in enumerate(lines)]
    return [{'id': i, 'outgoingTime': used.get(i, 0), 'sim': sims.get(i, {}).get('sim', 0),
             'reg': sims.get(i, {}).get('reg', 0), 'rssi': 0, 'opr': '', 'opr_code': '',
             'own': sims.get(i, {}).get('own', ''), 'model': ''} for i in ids]


def sec_icd_groups(st):
    gww = st.config.get('gww', {})
    groups = gww.get('groups', []) if isinstance(gww, dict) else []
    return [[str(m.get('number', '')) for m in g.get('subscribers', []) if isinstance(m, dict)]
            for g in groups if isinstance(g, dict) and g.get('ucd')]


def sec_call_stats(st):
    """Counters since the last reset, one entry per subscriber and per CO line in configuration
    order: in (incoming calls), inr_20 / inr_20_40 / inr_40 (incoming answered after ringing up to
    20 s, 20-40 s, over 40 s; the ringing time is a call record's optional 10th field), out
    (outgoing calls) and outr (outgoing calls that were answered, i.e. have a duration)."""
    zero = data(st)['statsZero']
    zero_t = time.mktime(time.strptime(zero, DATE_FMT + ' ' + TIME_FMT))
    counters = {}
    for c in calls(st):
        try:
            t = time.mktime(time.strptime(c[6], '%Y-%m-%d %H:%M:%S'))
            duration, ring = int(c[7]), int(c[9]) if len(c) > 9 else 0
        except (ValueError, IndexError, TypeError):
            continue
        if t < zero_t or not c[0]:
            continue
        # an outgoing call goes from subscriber A over line B, an incoming one from line A to subscriber B
        ext, line = (c[3], c[2]) if c[0] == 2 else (c[1], c[4])
        for key in (('ext', str(ext)), ('line', str(line))):
            s = counters.setdefault(key, dict.fromkeys(('in', 'inr_20', 'inr_20_40', 'inr_40', 'out', 'outr'), 0))
            if c[0] == 2:
                s['in'] += 1
                if duration > 0:
                    s['inr_20' if ring <= 20 else 'inr_20_40' if ring <= 40 else 'inr_40'] += 1
            else:
                s['out'] += 1
                s['outr'] += 1 if duration > 0 else 0
    empty = dict.fromkeys(('in', 'inr_20', 'inr_20_40', 'inr_40', 'out', 'outr'), 0)
    return {'zero': zero,
            'subscribers': [counters.get(('ext', str(e.get('number', ''))), empty) for e in extensions(st)],
            'coLines': [counters.get(('line', str(c.get('location', ''))), empty) for c in colines(st)]}


def sec_costs(st):
    costs = data(st)['costs']
    spent = {}
    for c in calls(st):
        try:
            spent[c[1]] = spent.get(c[1], 0) + int(c[8])
        except (IndexError, TypeError, ValueError):
            pass
    out = []
    for e in extensions(st):
        n = str(e.get('number', ''))
        out.append({'number': n, 'costsCurrent': costs.get(n, spent.get(n, 0))})
    return out


def sec_voip(st):
    voip = st.config.get('voip', {}) if isinstance(st.config.get('voip'), dict) else {}
    endpoints = []
    for ep in voip.get('endpoints', []) if isinstance(voip.get('endpoints'), list) else []:
        cards = []
        for card in ep.get('cards', []) if isinstance(ep, dict) else []:
            ceth = card.get('eth', {}) if isinstance(card, dict) else {}
            eth = {'mac': ceth.get('mac', '00:00:00:00:00:00'), 'valid': True,
                   'DHCP': {'enabled': bool(ceth.get('dhcp')), 'ip': ceth.get('ip', ''),
                            'mask': ep.get('eth', {}).get('mask', ''), 'gate': ep.get('eth', {}).get('gate', ''),
                            'dns': ep.get('eth', {}).get('dns', [])}}
            cards.append({'eth': eth})
        endpoints.append({'status': 1, 'cards': cards})
    subs = [{'key': i, 'ua': '', 'status': '0', 'text': 'not registered', 'address': ''}
            for i, s in enumerate(voip.get('subscribers', []) if isinstance(voip.get('subscribers'), list) else [])]
    ops = [{'key': i, 'status': 0, 'text': 'not registered'}
           for i, o in enumerate(voip.get('operators', []) if isinstance(voip.get('operators'), list) else [])]
    return {'devices': {'subscribers': subs, 'operators': ops}, 'endpoints': endpoints}


def sec_license(st):
    """Every licence slot as on an exchange where none was bought."""
    return [{'code': '', 'count': 0, 'tmpCode': '', 'tmpCodeCount': 0, 'tmpCodeCountdown': 0,
             'tmpCodePeriod': 0, 'limit': 0, 'description': name} for name in LICENSE_NAMES]


def sec_sd(st):
    sd = data(st)['sd']
    return [{'status': sd['status'], 'card': {'blockCount': sd['blockCount'], 'blockSize': sd['blockSize']},
             'formatting': {'status': sd['formatting']}}]


def sec_rec(st):
    return {'subscribers': [], 'coLines': []}


SECTIONS = {
    'misc': sec_misc,
    'racks': racks_now,
    'license': sec_license,
    'licenseTmpToken': lambda st: data(st)['licenseTmpToken'],
    'datetime': sec_datetime,
    'dhcp': sec_dhcp,
    'locks': sec_locks,
    'status_gsm': sec_status_gsm,
    'icdGroups': sec_icd_groups,
    'subscribersVirtual': lambda st: data(st)['subscribersVirtual'],
    'callStats': sec_call_stats,
    'subscribersCostsLimits': sec_costs,
    'pwd': lambda st: {'phone': data(st)['pwd'].get('phone', '')},
    'raport': lambda st: data(st)['raport'],
    'smartCallBack': lambda st: data(st)['smartCallBack'],
    'mypbx': lambda st: {'lastping': data(st)['mypbxPing']},
    'voip': sec_voip,
    'announcements': announcements,
    'console': lambda st: ''.join(line + '\n' for line in data(st)['console'][-50:]),
    'sd': sec_sd,
    'mpr_ports': lambda st: dict(data(st)['mpr']),
    'rec': sec_rec,
}
SECTIONS.update(maker_pages.SECTIONS)


def get_data(st, params):
    out = {}
    for name in params.get('name', '').split(','):
        if name not in SECTIONS:
            return 404, 'text/plain', b'Not Found'
        out[name] = SECTIONS[name](st)
        if name == 'license':
            out['licenseTmpToken'] = data(st)['licenseTmpToken']
        if name == 'console':
            data(st)['console'] = []
    return reply(out)


# ---------------------------------------------------------------- writes (set_data.cgi)

def w_pwd(st, v):
    d = data(st)['pwd']
    for kind, value in v.items():
        if d.get(kind) == value:
            return 'already_used'
    d.update({k: str(v) for k, v in v.items()})
    return None


def w_datetime(st, v):
    t = time.mktime(time.strptime(v['date'] + ' ' + v['time'], DATE_FMT + ' ' + TIME_FMT))
    data(st)['clockOffset'] = int(t - time.time())
    report(st, 4, p1=-1)
    report(st, 5, p1=-1)


def w_license(st, v):
    # codes are judged by the exchange; this one knows no valid code, so nothing changes
    for entry in v:
        if entry:
            return 'invalid_code'
    return None


def w_rack_pwr(st, v):
    rack = int(v.get('rack', v.get('rack_id', 0)))
    data(st)['rackPower'][str(rack)] = RACK_ACTIVATED if int(v.get('action', 0)) else RACK_DISABLED


def w_lock(st, v):
    data(st)['locks'][str(v['subscriber_id'])] = bool(v['state'])


def w_virtual(st, v):
    data(st)['subscribersVirtual'] = list(v)


def w_costs(st, v):
    costs = data(st)['costs']
    for entry in v:
        costs[str(entry.get('number', entry.get('subscriber_id', '')))] = int(entry.get('costs_current', 0))


def w_smart(st, v):
    d = data(st)
    if not v:
        d['smartCallBack'] = []
    else:
        gone = [(e.get('numberSrc'), e.get('numberDst')) for e in v]
        d['smartCallBack'] = [e for e in d['smartCallBack'] if (e.get('numberSrc'), e.get('numberDst')) not in gone]


def w_call_stats(st, v):
    data(st)['statsZero'] = time.strftime(DATE_FMT + ' ' + TIME_FMT, now(st))


def w_calls_registry(st, v):
    path = os.path.join(st.dir, 'calls.json')
    with open(path, 'w', encoding='utf-8') as f:
        json.dump(list(v), f)


def w_gsm(st, v):
    key = str(v.get('id', v.get('location', '')))
    if 'outgoingTime' in v:
        data(st)['gsmUsed'][key] = int(v['outgoingTime'])
    if 'type' in v:
        # GsmStatusController: type 10 (SIM_OWN_NUMBER) sets the own number; types 1-6 are the
        # PIN/PUK codes a SIM waits for: the code it waits for unlocks it (SIM_READY 8, registered)
        sim = data(st)['gsmSim'].setdefault(key, {})
        if int(v['type']) == 10:
            sim['own'] = str(v.get('number', ''))
        elif 1 <= int(v['type']) <= 6 and int(v['type']) == sim.get('sim', 0):
            sim['sim'], sim['reg'] = 8, 1


def w_console(st, v):
    cmd = str(v).strip()
    out = data(st)['console']
    if cmd == 'ver':
        out.append(str(st.config.get('pbxInfo', {}).get('versionFirmware', '')))
    elif cmd == 'date':
        s = sec_datetime(st)
        out.append(s['date'] + ' ' + s['time'])
    elif cmd == 'uptime':
        out.append('%d s' % int(time.time() - data(st)['booted']))
    else:
        out.append('unknown command: ' + cmd)


def w_mpr(st, v):
    m = data(st)['mpr']
    mask = int(v.get('mask', 0))
    m['dout'] = (m['dout'] & ~mask) | (int(v.get('dout', 0)) & mask)


WRITES = {
    'pwd': w_pwd,
    'datetime': w_datetime,
    'license': w_license,
    'rack_pwr': w_rack_pwr,
    'lock': w_lock,
    'subscribersVirtual': w_virtual,
    'subscribers_costs_limit': w_costs,
    'smartCallBack': w_smart,
    'callStats': w_call_stats,
    'callsRegistry': w_calls_registry,
    'gsm_number': w_gsm,
    'console': w_console,
    'mpr_ports': w_mpr,
}


def set_data(st, params, body):
    try:
        obj = json.loads(undo(st, body))
    except (ValueError, UnicodeDecodeError) as ex:
        return error('bad data: %s' % ex)
    if not isinstance(obj, dict):
        return error('bad data')
    for key, value in obj.items():
        fn = WRITES.get(key)
        if fn is None:
            return error('unknown: ' + key)
        msg = fn(st, value)
        if msg:
            save_data(st)
            return error(msg)
    save_data(st)
    return ok()


# ---------------------------------------------------------------- configuration

def set_config(st, params, body):
    try:
        text = undo(st, body)
        cfg = json.loads(text)
    except (ValueError, UnicodeDecodeError) as ex:
        return error('bad configuration: %s' % ex)
    if not isinstance(cfg, dict) or not isinstance(cfg.get('pbxInfo'), dict):
        return error('bad configuration')
    with open(os.path.join(st.dir, 'received_config.json'), 'w', encoding='utf-8') as f:
        f.write(text)
    info = cfg['pbxInfo']
    old = st.config.get('pbxInfo', {})
    for key in ('type', 'serial', 'versionFirmware', 'dateFirmware'):
        if key in old:
            info[key] = old[key]
    info['typeConfig'] = 1 if num(params, 'type') == 1 else 0
    with LOCK:
        st.config = cfg
        st.save()
    return ok()


# ---------------------------------------------------------------- restart and firmware

def do_restart(st, reason_p1, firmware=None):
    """What a restart of the exchange changes: the temporary configuration becomes the main one;
    with new firmware (uploaded or from an online update) the configuration goes back to the
    default one (network and identity kept: type, serial, firmware version, configuration version)."""
    d = data(st)
    with LOCK:
        info = st.config.setdefault('pbxInfo', {})
        info['typeConfig'] = 0
        if firmware:
            default = os.path.join(os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__)))),
                                   'src/main/resources/default.json')
            try:
                with open(default, encoding='utf-8') as f:
                    cfg = json.load(f)
                cfg['eth'] = st.config.get('eth', cfg.get('eth'))
                new_info = cfg.setdefault('pbxInfo', {})
                for key in ('type', 'serial', 'versionFirmware', 'versionConfig'):
                    if key in info:
                        new_info[key] = info[key]
                new_info['dateFirmware'] = time.strftime('%d-%m-%Y', now(st))
                new_info['typeConfig'] = 0
                st.config = cfg
                reason_p1 = 3
                report(st, 6, n1='firmware')
            except (OSError, ValueError):
                pass
        st.save()
    d['booted'] = time.time()
    d['rackPower'] = {}
    report(st, 2, reason_p1)
    with st.lock:
        st.nonces.clear()
    save_data(st)


def restart(st, params):
    # a delayed restart waits for the calls in progress to end; the stand-in carries none
    do_restart(st, RESTART_REPORT.get(num(params, 'reason'), 0))
    return ok()


def upload_firmware(st, body):
    try:
        name, content = multipart(body)
    except ValueError:
        return 415, 'text/plain', b'Unsupported Media Type'
    if not content:
        return 415, 'text/plain', b'Unsupported Media Type'
    with open(os.path.join(st.dir, 'firmware.bin'), 'wb') as f:
        f.write(content)
    # the device takes the new firmware and reboots (LibraPC waits for that)
    do_restart(st, 0, name)
    return 200, 'text/html', b'<html><body>OK</body></html>'


def newest_firmware(st):
    """An online update is offered when the run puts a file in st.dir/update/ (its name is the
    version); -1 when there is no such folder (no link to the update service), 0 when empty."""
    d = os.path.join(st.dir, 'update')
    if not os.path.isdir(d):
        return None
    names = sorted(n for n in os.listdir(d) if os.path.isfile(os.path.join(d, n)))
    return names[-1] if names else ''


def update_online(st, params):
    version = newest_firmware(st)
    if not version:
        return reply({'update': 0})
    data(st)['update'] = {'progress': 100, 'status': 1}
    do_restart(st, 0, version)
    return reply({'update': 1})


# ---------------------------------------------------------------- monitor

def monitor(st, params):
    kind = num(params, 'type')
    if kind == 1:
        info = st.config.get('pbxInfo', {})
        t = now(st)
        return reply({'monitor': {'server': [[
            time.strftime('%d.%m.%Y', t), time.strftime('%H:%M:%S', t), '0', str(len(calls(st)))]]}})
    if kind == 2:
        ip = params.get('ping', '')
        ok_ip = ip == '127.0.0.1'
        return reply({'ping': {'ip': ip, 'status': 0 if ok_ip else 1, 'bytes': 32, 'snd': 5,
                               'rcv': 5 if ok_ip else 0, 'lst': 0 if ok_ip else 5,
                               'min': 0, 'max': 0, 'avg': 0,
                               'rows': [{'time': 0, 'ttl': 64} for _ in range(5)] if ok_ip else []}})
    # no call is in progress on the stand-in: every subscriber and line is free ("-----")
    if kind == 4:
        rows = [[str(e.get('number', '')), subscriber_location(st, e), '-----', '', '', '', ''] for e in extensions(st)]
        return reply({'monitor': {'subscribers': rows}})
    if kind == 5:
        rows = [[shown_location(c.get('location')), line_type(st, c.get('location')), line_status(st, c.get('location')),
                 last_clip(st, c.get('location')), ''] for c in colines(st)]
        return reply({'monitor': {'co lines - status': rows}})
    if kind == 3:
        rows = [[shown_location(c.get('location')), line_type(st, c.get('location')), '', '', '', ''] for c in colines(st)]
        return reply({'monitor': {'co lines - preview': rows}})
    if kind == 25:
        return 200, 'application/json', isdn_monitor(st).encode('utf-8')
    return None


def split_location(loc):
    try:
        r, c, p = (int(x) for x in str(loc).split('.'))
        return r, c, p
    except ValueError:
        return None


def shown_location(loc):
    """A configuration location (zero-based rack.slot.port) as LibraPC shows it
    (CardPortLocation.toNonZeroBasedIndexStringOrVoipOrLink)."""
    rcp = split_location(loc)
    if rcp is None:
        return str(loc)
    r, c, p = rcp
    if r == 0 and c in (15, 31):
        return ('VoIP %d' if c == 15 else 'PBX %d') % (p + 1)
    return '%d.%d.%d' % (r + 1, c + 1, p + 1)


def subscriber_location(st, ext):
    """Where a subscriber's first placed device is (its devices.types, as Extension writes them:
    an analog device's id is its packed location, digital, ISDN and VoIP ids index dsysPhones,
    isdnBra and voip.subscribers); "Wirt" for one with no place."""
    names = st.config.get('subscribersDevicesTypesText', [])
    for dev in ext.get('devices', {}).get('types', []):
        try:
            kind, i = names[dev['type']], dev['id']
            if i < 0:
                continue
            if kind == 'analog':
                return shown_location('%d.%d.%d' % (i >> 7 & 15, i >> 3 & 15, i & 7))
            if kind == 'dsys':
                return shown_location(st.config['dsysPhones']['phones'][i]['phoneLocation'])
            if kind == 'isdn':
                return shown_location(st.config['isdnBra']['interfaces'][i]['location'])
            if kind == 'voip':
                return shown_location('0.15.%d' % i)
        except (KeyError, IndexError, TypeError):
            continue
    return 'Wirt'


def line_type(st, loc):
    """The kind of CO line at a location, from the card the configuration has there."""
    rcp = split_location(loc) or (-1, -1, -1)
    if rcp[0] == 0 and rcp[1] == 15:
        return 'VoIP'
    try:
        card = st.config['cardTypes'][st.config['racks'][rcp[0]]['slots'][rcp[1]]['cardTypeId']]['type'] if min(rcp) >= 0 else ''
    except (KeyError, IndexError, TypeError):
        card = ''
    for prefix, kind in (('LIN', 'Analogowa'), ('BRA', 'ISDN BRA'), ('PRA', 'ISDN PRA'), ('GSM', 'GSM'), ('VOIP', 'VoIP')):
        if card.startswith(prefix):
            return kind
    return 'Nie rozpoznano'


def line_status(st, loc):
    """A free line shows "-----"; a GSM line whose SIM is not ready (SIM_READY 8) shows its SIM
    status as MonitorCOLinesController reads it."""
    sim = data(st)['gsmSim'].get(str(loc), {}).get('sim', 0)
    return isdn_letters(sim) if line_type(st, loc) == 'GSM' and sim != 8 else '-----'


def last_clip(st, loc):
    """The calling number of the line's last incoming call in the calls registry."""
    numbers = [c[1] for c in calls(st) if isinstance(c, list) and len(c) > 2 and c[0] == 2 and str(c[2]) == str(loc)]
    return str(numbers[-1]) if numbers else ''


def call_row(st, c):
    """A call of calls.json with its devices as LibraPC shows locations: a subscriber's from the
    configuration, a CO line's from its configuration location in the record."""
    if not isinstance(c, list) or len(c) < 5:
        return c
    exts = {str(e.get('number', '')): e for e in extensions(st)}

    def sub(number):
        return subscriber_location(st, exts[str(number)]) if str(number) in exts else ''
    row = list(c)
    if c[0] == 2:
        row[2], row[4] = shown_location(c[2]), sub(c[3])
    elif c[0] == 1:
        row[2], row[4] = sub(c[1]), shown_location(c[4])
    else:
        row[2], row[4] = sub(c[1]), sub(c[3])
    return row


def isdn_letters(n):
    """MonitorISDNController's numbers: hex digits as letters from 'A', least significant first."""
    out = ''
    while True:
        out += chr(65 + (n & 15))
        n >>= 4
        if not n:
            return out


def isdn_monitor(st):
    """The ISDN lines of the configuration in the device's tab-indented text, one row a line:
    location (rack << 7 | slot << 3 | port), sync priority, sync state, slips, type (1 PRA, 0 BRA),
    spare. No line reaches a network here: none is synchronised and none slips."""
    rows = []
    for pra, key in ((0, 'isdnBra'), (1, 'isdnPra')):
        section = st.config.get(key, {}) if isinstance(st.config.get(key), dict) else {}
        for line in section.get('interfaces', []):
            try:
                r, c, p = (int(x) for x in str(line.get('location', '')).split('.'))
            except (ValueError, AttributeError):
                continue
            rows.append('\t\t["%s","%s","off","A","%d","0"]' % (
                isdn_letters(r << 7 | c << 3 | p), isdn_letters(int(line.get('syncPriority', 0))), pra))
    return '{"monitor": {\n\t"isdn": [\n' + ''.join(r + ',\n' for r in rows[:-1]) + \
        ''.join(r + '\n' for r in rows[-1:]) + '\t]\n}}'


def calls_registry(st, params):
    offset, count = num(params, 'offset'), max(num(params, 'count', 100), 1)
    all_calls = calls(st)
    return reply({'callsRegistry': {
        'callsTypes': ['internal', 'outgoing', 'incoming'],
        'callsParams': ['type_id', 'subscriber_number_A', 'device_A', 'subscriber_number_B', 'device_B',
                        'DDI_number', 'date', 'time', 'cost'],
        'callsPerPage': count, 'callsTotalCount': len(all_calls),
        'calls': [call_row(st, c) for c in all_calls[offset:offset + count]]}})


# ---------------------------------------------------------------- pages

def handle(st, page, params, body):
    if page == 'get_profile.cgi':
        # the password given to the stand-in logs in at its --level (installer 3 by default)
        return reply({'level': getattr(st, 'level', 3)})
    if page == 'get_config.cgi':
        with LOCK:
            return reply(st.config)
    if page == 'set_config.cgi':
        return set_config(st, params, body)
    if page == 'get_data.cgi':
        return get_data(st, params)
    if page == 'set_data.cgi':
        return set_data(st, params, body)
    if page == 'get_files.cgi':
        return reply({'files': [{'name': p, 'size': os.path.getsize(f)} for p, f in files_of(st, params.get('type'))]})
    if page == 'get_file.cgi':
        path = file_path(st, params.get('path', ''))
        if not os.path.isfile(path):
            return None
        with open(path, 'rb') as f:
            return 200, 'application/octet-stream', f.read()
    if page == 'upload_file.cgi':
        try:
            _, content = multipart(body)
        except ValueError:
            return 415, 'text/plain', b'Unsupported Media Type'
        path = file_path(st, params.get('path', ''))
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(content)
        return 200, 'text/html', b'<html><body>OK</body></html>'
    if page == 'delete_files.cgi':
        for _, f in files_of(st, params.get('type')):
            os.remove(f)
        return ok()
    if page == 'upload_announcement.cgi':
        idx = num(params, 'id') - 1
        try:
            _, content = multipart(body)
        except ValueError:
            return 406, 'text/plain', b'Not Acceptable'
        if not 0 <= idx < len(announcements(st)) or content[:4] != b'RIFF' or content[8:12] != b'WAVE':
            return 406, 'text/plain', b'Not Acceptable'
        if len(content) > MAX_ANNOUNCEMENT:
            return 403, 'text/plain', b'Forbidden'
        path = announcement_file(st, idx)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(content)
        return 200, 'text/html', b'<html><body>OK</body></html>'
    if page == 'delete_announcement.cgi':
        path = announcement_file(st, num(params, 'id'))
        if not os.path.exists(path):
            return error('no announcement')
        os.remove(path)
        return ok()
    if page == 'upload_firmware.cgi':
        return upload_firmware(st, body)
    if page == 'get_reboot_time.cgi':
        return reply({'rebootTime': 30 if num(params, 'update') else 15})
    if page == 'restart.cgi':
        return restart(st, params)
    if page == 'get_newest_firmware.cgi':
        v = newest_firmware(st)
        return reply({'version': '-1' if v is None else (v or '0')})
    if page == 'update_online.cgi':
        return update_online(st, params)
    if page == 'get_update_progress.cgi':
        return reply({'progress': str(data(st).get('update', {}).get('progress', 0))})
    if page == 'get_update_status.cgi':
        return reply({'status': str(data(st).get('update', {}).get('status', 0))})
    if page == 'get_calls_registry.cgi':
        return calls_registry(st, params)
    if page == 'get_monitor.cgi':
        return monitor(st, params)
    if page == 'mypbx_ping.cgi':
        data(st)['mypbxPing'] = time.strftime(DATE_FMT + ' ' + TIME_FMT, now(st))
        save_data(st)
        return ok()
    if page == 'format_sd.cgi':
        sd = data(st)['sd']
        sd['formatting'] = 4
        sd['status'] = 0
        save_data(st)
        return ok()
    if page == 'voip_diag.cgi':
        return voip_diag(st, params)
    return None


# ---------------------------------------------------------------- VoIP diagnostics (voip_diag.cgi)
#
# The VoIP card of an endpoint runs its tests on request (run_test, run_block_test) and keeps the
# last result of each; tests returns them. Results come from the endpoint's configuration (its
# cards, gateway, DNS servers, public address, SIP and RTP ports): on this machine's loopback
# nothing blocks a port. Report and log hold what the card has recorded: its start, the commands
# it was given and the test connections it made. Its calls come from st.dir/voip_calls.json, read
# on each request (no file: no calls): the one history file (id 1, opened when the card started)
# holds "history", and for card K (card=K) "media"["K"]; current_calls lists "current" and
# current_call the call registered with current_call&uid=, with its "details" (voip_call_details).
# Statuses: 0 NOT_STARTED, 1 PENDING, 2 OK, 3 HOST_UNKNOWN.

NOT_STARTED, OK_STATUS, HOST_UNKNOWN = 0, 2, 3
IPV4 = re.compile(r'^(\d{1,3})\.(\d{1,3})\.(\d{1,3})\.(\d{1,3})$')
TESTS = {2: 'Gateway', 3: 'DNS', 4: 'PublicIp', 5: 'PortForwardingUdp', 6: 'PortForwardingTcp',
         7: 'LinkSpeed', 8: 'PortBlockingUdp'}


def endpoint_cfg(st, idx):
    voip = st.config.get('voip', {}) if isinstance(st.config.get('voip'), dict) else {}
    eps = voip.get('endpoints', []) if isinstance(voip.get('endpoints'), list) else []
    return eps[idx] if 0 <= idx < len(eps) and isinstance(eps[idx], dict) else {}


def valid_ip(ip):
    m = IPV4.match(str(ip))
    return bool(m) and all(int(x) < 256 for x in m.groups()) and str(ip) != '0.0.0.0'


def voip_card(st, idx):
    """State of the VoIP card of endpoint idx (in memory, from its start)."""
    with LOCK:
        cards = getattr(st, 'librapc_voip', None)
        if cards is None:
            cards = st.librapc_voip = {}
        c = cards.get(idx)
        if c is None:
            t = now(st)
            c = cards[idx] = {'tests': {}, 'log': [], 'current': 0,
                              'report': [{'id': 1, 'date': time.strftime(DATE_FMT, t), 'time': time.strftime(TIME_FMT, t),
                                          'type': 0, 'startType': 0, 'restartReason': 0, 'status': 0}],
                              'connTest': None}
            card_log(c, 'VoIP card of endpoint %d started' % idx, st)
        return c


def voip_calls(st):
    try:
        with open(os.path.join(st.dir, 'voip_calls.json'), encoding='utf-8') as f:
            return json.load(f)
    except (OSError, ValueError):
        return {}


def without_details(call):
    return {k: v for k, v in call.items() if k != 'details'}


def card_log(card, text, st):
    card['log'].append(time.strftime(DATE_FMT + ' ' + TIME_FMT, now(st)) + ' ' + text + '\n')


def run_test(st, ep, test, params):
    eth = ep.get('eth', {}) if isinstance(ep.get('eth'), dict) else {}
    cards = ep.get('cards', []) if isinstance(ep.get('cards'), list) else []
    if test == 2:
        gate = eth.get('gate', '')
        st_ = OK_STATUS if valid_ip(gate) else HOST_UNKNOWN
        return {'IP': gate, 'status': st_, 'cards': [{'status': st_} for _ in cards]}
    if test == 3:
        return [{'IP': d, 'status': OK_STATUS if valid_ip(d) else HOST_UNKNOWN} for d in eth.get('dns', []) if d]
    if test == 4:
        ip = ep.get('publicIp') or '127.0.0.1'
        return {'IP': ip, 'status': OK_STATUS}
    if test in (5, 6):
        ports = [int(ep.get('portSip', 5060))]
        for c in cards:
            if isinstance(c, dict) and 'portRtp' in c:
                start = int(c['portRtp'])
                ports += list(range(start, start + int(c.get('portRtpCnt', 0))))
        return {'status': OK_STATUS, 'ports': [{'port': p, 'status': OK_STATUS} for p in ports]}
    if test == 7:
        return {'status': OK_STATUS, 'pktEthSize': 1514, 'pktDownPerSec': 8000, 'pktUpPerSec': 8000}
    if test == 8:
        lo, hi = num(params, 'from'), num(params, 'to')
        return {'status': OK_STATUS, 'ports': [{'port': p, 'status': OK_STATUS} for p in range(lo, hi + 1)]}
    return None


def voip_diag(st, params):
    idx = num(params, 'ep')
    ep = endpoint_cfg(st, idx)
    card = voip_card(st, idx)
    cmd = params.get('cmd', '')
    if cmd == 'tests':
        cards = ep.get('cards', []) if isinstance(ep.get('cards'), list) else []
        tests = {'IPcollision': [{'found': False} for _ in cards], 'MACcollision': [{'found': False} for _ in cards]}
        for name in TESTS.values():
            tests[name] = card['tests'].get(name, [] if name == 'DNS' else {'status': NOT_STARTED, 'IP': '',
                                                                             'ports': [], 'cards': []})
        return reply({'voip_test': tests})
    if cmd in ('run_test', 'run_block_test', 'stop_test'):
        test = num(params, 'test')
        if test not in TESTS:
            return error('unknown test')
        if cmd == 'stop_test':
            card['tests'].pop(TESTS[test], None)
        else:
            card['tests'][TESTS[test]] = run_test(st, ep, test, params)
        card_log(card, '%s %s' % (cmd, TESTS[test]), st)
        return ok()
    if cmd == 'run_conn_test':
        card['connTest'] = {k: num(params, k) for k in ('type', 'port', 'count', 'time')}
        card_log(card, 'connections test %s' % json.dumps(card['connTest']), st)
        return ok()
    if cmd == 'conn_test':
        # the card has no lines to call over here: a test ends at once (role 0)
        return reply({'voip_calls_test': {'role': 0}})
    if cmd == 'calls_history':
        if 'fid' in params:
            vc = voip_calls(st)
            calls_ = vc.get('media', {}).get(params['card'], []) if 'card' in params else vc.get('history', [])
            return reply({'voip_calls_history': {'calls': calls_ if num(params, 'fid') == 1 else []}})
        # one history file, opened when the card started (its first report entry)
        start = card['report'][0]
        return reply({'voip_calls_history_idx': [{'id': 1, 'date': start['date'], 'time': start['time']}]})
    if cmd == 'current_calls':
        return reply({'voip_calls': {'calls': [without_details(c) for c in voip_calls(st).get('current', [])]}})
    if cmd == 'current_call':
        if 'uid' in params:
            card['current'] = num(params, 'uid')
            return ok()
        # uid 0 registers no call
        c = next((c for c in voip_calls(st).get('current', []) if card['current'] and c.get('uid') == card['current']), None)
        if c is not None:
            return reply({'voip_calls': {'calls': [without_details(c)]}, 'voip_call_details': {'entries': c.get('details', [])}})
        return reply({'voip_calls': {'calls': []}})
    if cmd == 'report':
        entries = card['report']
        return reply({'voip_report': {'firstFileId': 1, 'lastFileId': 1,
                                      'entries': entries if num(params, 'fid') else []}})
    if cmd == 'log':
        nxt = num(params, 'next')
        text = ''.join(card['log'][nxt:])
        return reply({'voip_log': {'next': len(card['log']), 'text': text}})
    if cmd == 'command':
        text = params.get('text', '').strip()
        card_log(card, '> ' + text, st)
        card_log(card, ('endpoint %d, %d card(s)' % (idx, len(ep.get('cards', [])))) if text == 'status'
                 else 'unknown command: ' + text, st)
        return ok()
    return None
