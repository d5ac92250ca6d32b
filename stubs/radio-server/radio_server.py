#!/usr/bin/env python3
"""Stand-in for the radio directory server, its metadata API and the song search, on 127.0.0.1 only.

Every answer is computed from data.json (countries, states, cities, genres, stations with streams, lists,
podcasts with episodes, songs); uploads (statistics, push tokens, search feedback, the data SDK's records posted to
/mytunerlib/<endpoint>) are recorded in memory and
listed at GET /recorded.  GET /streams/<station id>[-suffix] is the station's endless live stream: a tone made here
as 16-bit PCM WAV, with ICY metadata (the station's current song as StreamTitle) when asked for by Icy-MetaData: 1;
GET /streams/<id>.pls and .m3u are playlists naming it.  GET /episodes/<id>.mp3 is a podcast episode: silent MP3 frames
(EPISODE_SECONDS long).  URLs of data.json on DATA_BASE are given on the base the request came to.  Usage: python3 radio_server.py [--port 8080] [--data data.json] [--metadata-secret S]
It prints "Listening on http://127.0.0.1:<port>/" once it serves (--port 0 picks a free port).
"""
import argparse, base64, hashlib, hmac, json, math, os, struct, threading, time, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

ERR_UNKNOWN_DEVICE, ERR_BAD_REQUEST, ERR_NOT_FOUND = 1, 2, 3
RATE, TONE_HZ, ICY_METAINT, BURST_SECONDS = 22050, 441, 16000, 5
DATA_BASE, EPISODE_SECONDS = 'http://127.0.0.1:8080/', 60
# One MPEG-1 Layer III frame, 128 kbit/s, 44.1 kHz, mono, all-zero (silent) payload: 1152 samples in 417 bytes
MP3_FRAME = bytes([0xFF, 0xFB, 0x90, 0xC4]) + bytes(413)


class Directory:
    def __init__(self, data, secret):
        self.data, self.secret = data, secret.encode()
        self.devices, self.searches = {}, {}
        self.recorded = {'sync_stats': [], 'push_tokens': [], 'search_feedback': [], 'mytunerlib': []}
        self.sdk = SdkServer(data.get('sdk', {'clients': {}}), self.recorded)
        self.lock = threading.Lock()

    def by_id(self, kind, id_):
        return next((x for x in self.data[kind] if x['id'] == id_), None)

    def country(self, code):
        return next((c for c in self.data['countries'] if c['country_code'].lower() == (code or '').lower()), None)

    def city_of_ip(self, ip):
        rule = next((g for g in self.data['geoip'] if ip.startswith(g['prefix'])), None)
        return self.by_id('cities', rule['city_id']) if rule else None

    def visible(self, country_id):
        return sorted((s for s in self.data['stations'] if s['country_id'] == country_id and not self.hidden(s)), key=lambda s: s['n_ord'])

    def hidden(self, station):
        op = next((o for o in self.data['global_ops'] if o['id'] == station['id']), None)
        return op['hidden'] if op else station['hidden']

    def podcast_item(self, p, position):
        return {'podcast_id': p['id'], 'name': p['name'], 'artist_name': p['artist_name'], 'artwork_url': p['artwork_url'], 'position': position}

    # --- radio directory ---
    def register_device(self, body, ip):
        if not body.get('app_codename') or not body.get('serial_number'):
            return {'error_code': ERR_BAD_REQUEST, 'error_message': 'app_codename and serial_number are required'}
        token = hashlib.sha256(('%s:%s' % (body['app_codename'], body['serial_number'])).encode()).hexdigest()[:32]
        with self.lock:
            self.devices[token] = body
        return {'error_code': 0, 'device_token': token}

    def known(self, token):
        return token in self.devices

    def push_token(self, body, ip):
        if not self.known(body.get('device_token')):
            return {'error_code': ERR_UNKNOWN_DEVICE, 'error_message': 'unknown device'}
        with self.lock:
            self.recorded['push_tokens'].append(body)
        return {'error_code': 0}

    def geolocation(self, query, ip):
        city = self.city_of_ip(ip)
        if city is None:
            return {'error_code': ERR_NOT_FOUND, 'error_message': 'no location for ' + ip}
        country, state = self.by_id('countries', city['country_id']), self.by_id('states', city['state_id'])
        return {'error_code': 0, 'latitude': city['latitude'], 'longitude': city['longitude'],
                'country_code': country['country_code'], 'geolocation_codes': [country['country_code'], state['code']]}

    def home(self, body, ip):
        if not self.known(body.get('device_token')):
            return {'error_code': ERR_UNKNOWN_DEVICE, 'error_message': 'unknown device'}
        country = self.country(body.get('country_code'))
        if country is None:
            return {'error_code': ERR_NOT_FOUND, 'error_message': 'unknown country'}
        national = self.visible(country['id'])
        city = self.city_of_ip(ip)
        state = [s for s in national if city and any(self.by_id('cities', c['city_id'])['state_id'] == city['state_id'] for c in s['cities'])]
        podcasts = [{'podcast': self.podcast_item(p, i + 1)} for i, p in enumerate(self.top_podcasts(country['country_code']))]
        top_type = body.get('top_type')
        picks = {'NATIONAL': national[:10], 'BY_GEOLOCATION_STATE': state[:10], 'NATIONAL3_STATE': national[:3] + state,
                 'STATE3_NATIONAL3_PODCAST3': state[:3] + national[:3]}.get(top_type, state or national)
        items, seen = [], set()
        for s in picks:
            if s['id'] not in seen:
                seen.add(s['id'])
                items.append({'radio': s['id']})
        if top_type == 'STATE3_NATIONAL3_PODCAST3':
            items += podcasts[:3]
        ids = {s['id'] for s in national}
        lists = [{'key': 'RADIO_LIST_%d' % l['id'], 'name': l['name'], 'list': [{'radio': r} for r in l['radios'] if r in ids]}
                 for l in sorted(self.data['lists'], key=lambda l: l['rank'])]
        mine = [{'key': key, 'name': name, 'list': []} for key, name in (('RECENTS', 'Recents'), ('FAVORITES', 'Favorites'), ('NEAR_ME', 'Near me'))]
        return {'error_code': 0, 'tabs': [{'key': 'COUNTRY_TOP', 'name': 'Top ' + country['name'], 'list': items}] + lists + mine}

    def search(self, body, ip):
        if not self.known(body.get('device_token')):
            return {'error_code': ERR_UNKNOWN_DEVICE, 'error_message': 'unknown device'}
        words = (body.get('search_terms') or '').lower().split()
        if not words:
            return {'error_code': ERR_BAD_REQUEST, 'error_message': 'empty search'}
        match = lambda name: all(w in name.lower() for w in words)
        country = self.country(body.get('country_code'))
        stations = sorted((s for s in self.data['stations'] if not self.hidden(s) and match(s['name'])),
                          key=lambda s: (country is None or s['country_id'] != country['id'], s['n_ord']))
        results = [{'id': s['id'], 'name': s['name'], 'type': 'radio', 'artwork_url': s['image_url']} for s in stations]
        results += [{'id': p['id'], 'name': p['name'], 'artist_name': p['artist_name'], 'type': 'podcast', 'artwork_url': p['artwork_url']}
                    for p in self.data['podcasts'] if match(p['name'] + ' ' + p['artist_name'])]
        search_uuid = str(uuid.uuid4())
        with self.lock:
            self.searches[search_uuid] = results
        return {'error_code': 0, 'search_uuid': search_uuid, 'search_results': results}

    def search_feedback(self, body, ip):
        # the app numbers the results of each type (stations, podcasts) from 1
        results = [r for r in self.searches.get(body.get('search_uuid')) or [] if r['type'] == body.get('clicked_object_type')]
        position = body.get('clicked_result_number', 0) - 1
        if not 0 <= position < len(results) or results[position]['id'] != body.get('clicked_object_id'):
            return {'error_code': ERR_BAD_REQUEST, 'error_message': 'no such search result'}
        with self.lock:
            self.recorded['search_feedback'].append(body)
        return {'error_code': 0}

    def top_podcasts(self, code):
        return [p for p in self.data['podcasts'] if p['country_code'].lower() == (code or '').lower()]

    def podcast_tops(self, query, ip):
        return {'error_code': 0, 'tops': [self.podcast_item(p, i + 1) for i, p in enumerate(self.top_podcasts(query.get('country_code')))]}

    def podcast_info(self, query, ip):
        p = self.by_id('podcasts', int(query.get('podcast_id', 0)))
        if p is None:
            return {'error_code': ERR_NOT_FOUND, 'error_message': 'unknown podcast'}
        return {'error_code': 0, 'podcast': dict(self.podcast_item(p, 0), description=p['description'])}

    def podcast_episodes(self, query, ip):
        p = self.by_id('podcasts', int(query.get('podcast_id', 0)))
        if p is None:
            return {'error_code': ERR_NOT_FOUND, 'error_message': 'unknown podcast'}
        episodes = sorted(p['episodes'], key=lambda e: -e['parsed_date'])
        return {'error_code': 0, 'episodes': [{'id': e['id'], 'title': e['title'], 'media_url': e['media_url'], 'rank': i + 1,
                                               'parsed_date': e['parsed_date']} for i, e in enumerate(episodes)]}

    def update(self, query, ip):
        """The catalogue changes since the client's timestamp; everything when it has none or a list changed."""
        since = int(query.get('timestamp', 0))
        d = self.data
        newer = lambda kind: [x for x in d[kind] if x['updated'] > since]
        full = since == 0 or bool(newer('lists'))
        pick = (lambda kind: d[kind]) if full else newer
        out = {'error_code': 0, 'timestamp': d['catalogue_timestamp'], 'is_full': full,
               'genres': [{'id': g['id'], 'name': g['name'], 'enabled': True} for g in pick('genres')],
               'countries': [{k: c[k] for k in ('id', 'name', 'flag_url', 'country_code', 'use_states', 'show_in_list')} for c in pick('countries')],
               'states': [{'id': s['id'], 'name': s['name'], 'country_id': s['country_id'], 'enabled': True} for s in pick('states')],
               'cities': [{k: c[k] for k in ('id', 'name', 'state_id', 'country_id', 'latitude', 'longitude')} for c in pick('cities')],
               'radios': [{'id': s['id'], 'name': s['name'], 'n_ord': s['n_ord'], 'status': s['status'], 'country_id': s['country_id'],
                           'regional_slug': s['regional_slug'], 'image_url': s['image_url'], 'enabled': True, 'ignore_metadata': False,
                           'has_metadata': s['has_metadata'], 'geolocation_codes': s['geolocation_codes'], 'hidden': s['hidden'],
                           'genres': s['genres'], 'cities': s['cities'], 'streams': s['streams']} for s in pick('stations')],
               'global_ops': [{k: o[k] for k in ('id', 'hidden', 'n_ord')} for o in pick('global_ops')]}
        if full:
            out['radio_app_list'] = [{'id': l['id'], 'name': l['name'], 'rank': l['rank']} for l in d['lists']]
            out['radio_app_list_detail'] = [{'radio_app_list_id': l['id'], 'radio_id': r, 'rank': i + 1}
                                            for l in d['lists'] for i, r in enumerate(l['radios'])]
        return out

    def sync_stats(self, body, ip):
        if not self.known(body.get('device_token')):
            return {'error_code': ERR_UNKNOWN_DEVICE, 'error_message': 'unknown device'}
        with self.lock:
            self.recorded['sync_stats'].append(body)
        return {'error_code': 0}

    # --- metadata API and song search ---
    def mytunerlib(self, endpoint, body):
        # The data SDK's uploads (POST /mytunerlib/<endpoint>): kept with their endpoint, answered with what was received.
        with self.lock:
            self.recorded['mytunerlib'].append({'endpoint': endpoint, 'body': body})
        if endpoint == 'EndTimeEvent':  # the page cache's config request: its id, the ids it stands for, the burst
            return self.data.get('mytunerlib', {}).get('config', {'changed': 0, 'address': [], 'burst': 0})
        return {'received': {k: len(v) for k, v in body.items() if isinstance(v, list)}}

    def signature_ok(self, target, authorization):
        try:
            scheme, rest = authorization.split(' ', 1)
            app, device, signature = rest.split(':')
        except ValueError:
            return False
        digest = hmac.new(self.secret, ('%s:%s:%s' % (app, device, target)).encode(), hashlib.sha256).digest()
        return scheme == 'HMAC' and hmac.compare_digest(base64.urlsafe_b64encode(digest).decode().rstrip('='), signature)

    def now_playing(self, station, at):
        """The song of the station's playlist that plays at that time (three minutes each)."""
        if not station['playlist']:
            return {'radio_id': station['id'], 'no_metadata_available': True}
        song = next(s for s in self.data['songs'] if s['id'] == station['playlist'][(at // 180) % len(station['playlist'])])
        return {'radio_id': station['id'], 'artist_name': song['artist'], 'track_name': song['track'], 'itunes_song_id': song['id'],
                'preview_url': song['preview_url'], 'artwork_url_large': song['artwork_url'].replace('60x60bb', '600x600bb'),
                'metadata': '%s - %s' % (song['artist'], song['track']), 'no_metadata_available': False}

    def metadata(self, query, ip):
        at = int(query.get('time', time.time()))
        stations = [self.by_id('stations', int(i)) for i in query.get('radio_ids', '').split(',') if i.strip().isdigit()]
        # A station marked "metadata_api": false is unknown to this API; its stream still carries the titles (ICY)
        return {'error_code': 0, 'radios_metadata': [self.now_playing(s, at) if s.get('metadata_api', True)
                                                     else {'radio_id': s['id'], 'no_metadata_available': True} for s in stations if s]}

    def song_search(self, query, ip):
        words = [w for w in query.get('term', '').lower().split() if any(c.isalnum() for c in w)]
        limit = int(query.get('limit', 50))
        songs = [s for s in self.data['songs'] if words and all(w in (s['artist'] + ' ' + s['track']).lower() for w in words)]
        return {'resultCount': len(songs[:limit]), 'results': [{'trackId': s['id'], 'trackName': s['track'], 'artistName': s['artist'],
                'artworkUrl60': s['artwork_url'], 'previewUrl': s['preview_url']} for s in songs[:limit]]}


class LiveStream:
    """A station's endless stream: a WAV header of unbounded length, then one second of tone over and over, the
    first seconds at once (like a live server's burst on connect) and real time after; with ICY metadata blocks
    every ICY_METAINT bytes when the client asks for them."""
    SECOND = b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * TONE_HZ * i / RATE))) for i in range(RATE))
    HEADER = b'RIFF' + struct.pack('<I', 0xFFFFFFFF) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, RATE, RATE * 2, 2, 16) \
        + b'data' + struct.pack('<I', 0xFFFFFFFF - 36)

    def __init__(self, directory, station, icy):
        self.directory, self.station, self.icy, self.last_title = directory, station, icy, None

    def title(self):
        playing = self.directory.now_playing(self.station, int(time.time()))
        return playing.get('metadata', '')

    def metadata_block(self):
        title = self.title()
        if title == self.last_title:
            return b'\0'
        self.last_title = title
        text = ("StreamTitle='%s';" % title.replace("'", '')).encode()
        text += b'\0' * (-len(text) % 16)
        return bytes([len(text) // 16]) + text

    def write(self, out):
        start, sent, until_meta = time.time(), 0, ICY_METAINT
        data, offset = self.HEADER, 0
        while True:
            chunk = data[offset:offset + min(4096, until_meta if self.icy else 4096)]
            offset += len(chunk)
            if offset == len(data):
                data, offset = self.SECOND, 0
            out.write(chunk)
            sent, until_meta = sent + len(chunk), until_meta - len(chunk)
            if self.icy and until_meta == 0:
                out.write(self.metadata_block())
                until_meta = ICY_METAINT
            ahead = sent / (RATE * 2.0) - BURST_SECONDS - (time.time() - start)
            if ahead > 0:
                time.sleep(ahead)


class SdkServer:
    """The network-measurement SDK's server under /sdk/: registration and login of a client (an account and a JWT per
    client id, 401 for an unknown id or a wrong secret), the old API's password login and its migration to a JWT, KPI
    uploads (Bearer token of a registered account required; bodies recorded under 'sdk' at GET /recorded), the
    caller's IP and the provider of an IP (the data file's 'wifiProviders', by prefix).  Clients, old users, the SDK's config and its KPI policies come from the data file's 'sdk' section."""

    def __init__(self, data, recorded):
        self.data, self.recorded, self.accounts = data, recorded, {}
        recorded['sdk'] = []

    def sign(self, *parts):
        key = self.data['clients'].get(parts[0], '').encode()
        digest = hmac.new(key, '/'.join(map(str, parts)).encode(), hashlib.sha256).digest()[:18]
        return base64.urlsafe_b64encode(digest).decode()

    def client_ok(self, client_id, secret):
        return client_id in self.data['clients'] and hmac.compare_digest(self.data['clients'][client_id], secret or '')

    def account(self, token):
        return next((a for a in self.accounts.values() if a['token'] == token), None)

    def login_answer(self, client_id):
        account = self.accounts.setdefault(client_id, {'id': len(self.accounts) + 1})
        account['logins'] = account.get('logins', 0) + 1
        account['token'] = 'jwt.%s' % self.sign(client_id, account['id'], account['logins'])
        kpis = self.data['kpiConfig']
        return {'user': {'idWeplanAccount': account['id']},
                'slots': [{'id': 0, 'rlpId': 1000 + account['id'], 'rwdId': 2000 + account['id']}],
                'sareco': {'optIn': True}, 'auth': {'api': {'token': account['token']}}, 'config': self.data['config'],
                'kpiConfig': {k: dict(kpis['policies'], **kpis['custom'].get(k, {})) for k in kpis['kpis']},
                'kpiEndpointV2': {}}

    def post(self, path, body, headers):
        """The answer (status, JSON) to a POST on path (relative to /sdk/); body is the parsed JSON or form."""
        bearer = headers.get('Authorization', '')[len('Bearer '):]
        if path in ('2.0/user', '2.0/login'):
            if not self.client_ok(body.get('clientId'), body.get('clientSecret')):
                return 401, {'error': 'unknown client'}
            if path == '2.0/login' and self.account(bearer) is None:
                return 401, {'error': 'no token'}
            self.recorded['sdk'].append({'path': path, 'clientId': body['clientId']})
            return 200, self.login_answer(body['clientId'])
        if path == '0.3/oauth/token':
            if not self.client_ok(body.get('client_id'), body.get('client_secret')) or \
                    self.data['oldUsers'].get(body.get('username')) != body.get('password'):
                return 401, {'error': 'invalid_grant'}
            return 200, {'accessToken': self.sign(body['client_id'], 'access', body['username']),
                         'refreshToken': 'refresh.%s.%s' % (body['username'], self.sign(body['client_id'], body['username'])),
                         'tokenType': 'bearer', 'expiresAt': int(time.time() * 1000) + 3600000}
        if path == '2.0/migrationFromApi03':
            auth, parts = body.get('auth', {}), body.get('refreshToken', '').split('.')
            if not self.client_ok(auth.get('key'), auth.get('secret')) or len(parts) != 3 or \
                    parts[2] != self.sign(auth['key'], parts[1]):
                return 401, {'error': 'invalid refresh token'}
            self.recorded['sdk'].append({'path': path, 'clientId': auth['key'], 'rlps': body.get('rlps')})
            return 200, {'auth': {'api': {'token': self.login_answer(auth['key'])['auth']['api']['token']}}}
        if path.startswith('2.0/kpi/'):
            account = self.account(bearer)
            if account is None:
                return 401, {'error': 'no token'}
            self.recorded['sdk'].append({'path': path, 'userId': headers.get('X-User-Id'), 'account': account['id'],
                                         'body': body})
            return 200, {}
        if path == '2.0/wifiProvider':
            if self.account(bearer) is None:
                return 401, {'error': 'no token'}
            self.recorded['sdk'].append({'path': path, 'wifiKey': body.get('wifiKey')})
            provider = next((p for p in self.data['wifiProviders'] if body.get('wifiKey', '').startswith(p['prefix'])), None)
            if provider is None:
                return 404, {'message': 'ip range not found'}
            return 200, {'idIpRange': provider['idIpRange'], 'providerIpRange': provider['providerIpRange']}
        return 404, {'error': 'no such endpoint'}


GETS = {'/geolocation': 'geolocation', '/podcasts/top': 'podcast_tops', '/podcasts/info': 'podcast_info',
        '/podcasts/episodes': 'podcast_episodes', '/update': 'update', '/api/v1/metadata-api/apps/metadata': 'metadata',
        '/search': 'song_search'}
POSTS = {'/register_device': 'register_device', '/register_push_token': 'push_token', '/home': 'home', '/search': 'search',
         '/search_feedback': 'search_feedback', '/sync_stats': 'sync_stats'}


def handler_for(directory):
    class Handler(BaseHTTPRequestHandler):
        def base(self):
            return 'http://%s/' % self.headers.get('Host', '127.0.0.1:%d' % self.server.server_address[1])

        def reply(self, status, obj, content_type='application/json'):
            body = (obj if isinstance(obj, str) else json.dumps(obj)).replace(DATA_BASE, self.base()).encode()
            self.send_response(status)
            self.send_header('Content-Type', content_type)
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def do_GET(self):
            url = urlsplit(self.path)
            if url.path == '/recorded':
                return self.reply(200, directory.recorded)
            if url.path == '/sdk/ip':
                return self.reply(200, self.client_address[0], 'text/plain')
            if url.path.startswith('/streams/'):
                return self.stream(url.path[len('/streams/'):])
            if url.path.startswith('/episodes/') and url.path.endswith('.mp3'):
                return self.episode(url.path[len('/episodes/'):-len('.mp3')])
            # the network-measurement SDK's web KPI: a page whose load it measures
            if url.path.startswith('/web/') and url.path.endswith('.html'):
                name = url.path[len('/web/'):-len('.html')]
                return self.reply(200, '<!DOCTYPE html><html><head><title>%s</title></head><body><h1>%s</h1>'
                                  '<p>%s</p></body></html>' % (name, name, 'Radio ' * 200), 'text/html')
            name = GETS.get(url.path)
            if name is None:
                return self.reply(404, {'error_code': ERR_NOT_FOUND, 'error_message': 'no such endpoint'})
            if name == 'metadata' and not directory.signature_ok(self.path, self.headers.get('Authorization', '')):
                return self.reply(401, {'error_code': ERR_BAD_REQUEST, 'error_message': 'bad signature'})
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            self.reply(200, getattr(directory, name)(query, self.client_address[0]))

        def stream(self, name):
            name, _, kind = name.partition('.')
            station_id = name.split('-')[0]
            station = directory.by_id('stations', int(station_id)) if station_id.isdigit() else None
            if station is None or kind not in ('', 'pls', 'm3u'):
                return self.reply(404, {'error_code': ERR_NOT_FOUND, 'error_message': 'no such stream'})
            stream_url = '%sstreams/%s' % (self.base(), name)
            if kind == 'pls':
                return self.reply(200, '[playlist]\nNumberOfEntries=1\nFile1=%s\nTitle1=%s\nLength1=-1\nVersion=2\n'
                                  % (stream_url, station['name']), 'audio/x-scpls')
            if kind == 'm3u':
                return self.reply(200, '#EXTM3U\n#EXTINF:-1,%s\n%s\n' % (station['name'], stream_url), 'audio/x-mpegurl')
            icy = self.headers.get('Icy-MetaData', '0').strip() == '1'
            self.send_response(200)
            self.send_header('Content-Type', 'audio/wav')
            self.send_header('icy-name', station['name'])
            if icy:
                self.send_header('icy-metaint', str(ICY_METAINT))
            self.end_headers()
            try:
                LiveStream(directory, station, icy).write(self.wfile)
            except (BrokenPipeError, ConnectionResetError):
                pass

        def episode(self, episode_id):
            episodes = [e for p in directory.data['podcasts'] for e in p['episodes']]
            if not any(str(e['id']) == episode_id for e in episodes):
                return self.reply(404, {'error_code': ERR_NOT_FOUND, 'error_message': 'no such episode'})
            body = MP3_FRAME * (EPISODE_SECONDS * 44100 // 1152)
            self.send_response(200)
            self.send_header('Content-Type', 'audio/mpeg')
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            try:
                self.wfile.write(body)
            except (BrokenPipeError, ConnectionResetError):
                pass

        def do_POST(self):
            name = POSTS.get(urlsplit(self.path).path)
            length = int(self.headers.get('Content-Length', 0))
            if self.path.startswith('/sdk/'):
                raw = self.rfile.read(length).decode()
                form = self.path == '/sdk/0.3/oauth/token'  # the old API's password login is a form
                body = {k: v[0] for k, v in parse_qs(raw).items()} if form else json.loads(raw or '{}')
                return self.reply(*directory.sdk.post(self.path[len('/sdk/'):], body, self.headers))
            try:
                body = json.loads(self.rfile.read(length) or b'{}')
            except ValueError:
                return self.reply(400, {'error_code': ERR_BAD_REQUEST, 'error_message': 'body is not JSON'})
            if urlsplit(self.path).path.startswith('/mytunerlib/'):
                return self.reply(200, directory.mytunerlib(urlsplit(self.path).path[len('/mytunerlib/'):], body))
            if name is None:
                return self.reply(404, {'error_code': ERR_NOT_FOUND, 'error_message': 'no such endpoint'})
            self.reply(200, getattr(directory, name)(body, self.client_address[0]))

        def log_message(self, fmt, *args):
            pass
    return Handler


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=8080)
    parser.add_argument('--data', default=os.path.join(here, 'data.json'))
    parser.add_argument('--metadata-secret')
    args = parser.parse_args()
    data = json.load(open(args.data))
    directory = Directory(data, args.metadata_secret or data['metadata_secret'])
    server = ThreadingHTTPServer(('127.0.0.1', args.port), handler_for(directory))
    print('Listening on http://127.0.0.1:%d/' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
