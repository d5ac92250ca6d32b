#!/usr/bin/env python3
"""Local replacement of the calsavex ad SDK's ad server (the real one can't be had here), on 127.0.0.1 only.

Every answer is computed from the data file (ads.json): POST /init (an app's placements by id with their type and
options, the impression-tracking percent and whether open measurement is on), POST /ads (the ads of a placement, none
when the data file lists none), GET /beacon (impression, click and metric beacons), GET /media/<name>, POST /log (the
SDK's error log).  Requests are recorded in memory and listed at GET /recorded.  Wherever the data file names
http://127.0.0.1:8090/, the server answers with the address the request came to.
"""
import argparse, json, os, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

DATA_BASE = 'http://127.0.0.1:8090/'


class AdServer:
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        self.recorded = {'init': [], 'ads': [], 'beacons': [], 'log': []}

    def record(self, kind, item):
        with self.lock:
            self.recorded[kind].append(item)

    def init(self, body):
        self.record('init', body)
        app = self.data['apps'].get(str(body.get('appId')))
        if app is None:
            return 404, {'error': 'unknown app %s' % body.get('appId')}
        return 200, {'data': {'placements': app['placements'],
                              'impTrackingPercent': app.get('impTrackingPercent', 50),
                              'openMeasurement': app.get('openMeasurement', False)}}

    def ads(self, body):
        self.record('ads', body)
        placement = str(body.get('placementId'))
        known = any(placement in app['placements'] for app in self.data['apps'].values())
        if not known:
            return 404, {'error': 'unknown placement %s' % placement}
        ads = [dict(ad, requestId=body.get('requestId')) for ad in self.data['ads'].get(placement, [])]
        return 200, {'data': {'ads': ads}}


def handler_for(server):
    class Handler(BaseHTTPRequestHandler):
        def base(self):
            return 'http://%s/' % self.headers.get('Host', '127.0.0.1:%d' % self.server.server_address[1])

        def reply(self, status, obj):
            body = json.dumps(obj).replace(DATA_BASE, self.base()).encode()
            self.send_response(status)
            self.send_header('Content-Type', 'application/json')
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def do_GET(self):
            url = urlsplit(self.path)
            if url.path == '/recorded':
                return self.reply(200, server.recorded)
            if url.path == '/beacon':
                server.record('beacons', url.query)
                return self.reply(200, {})
            self.reply(404, {'error': 'no such endpoint'})

        def do_POST(self):
            length = int(self.headers.get('Content-Length', 0))
            try:
                body = json.loads(self.rfile.read(length) or b'{}')
            except ValueError:
                return self.reply(400, {'error': 'bad json'})
            path = urlsplit(self.path).path
            if path == '/init':
                return self.reply(*server.init(body))
            if path == '/ads':
                return self.reply(*server.ads(body))
            if path == '/log':
                server.record('log', body)
                return self.reply(200, {})
            self.reply(404, {'error': 'no such endpoint'})

        def log_message(self, fmt, *args):
            pass

    return Handler


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=8090)
    parser.add_argument('--data', default=os.path.join(here, 'ads.json'))
    args = parser.parse_args()
    with open(args.data, encoding='utf-8') as f:
        server = AdServer(json.load(f))
    http = ThreadingHTTPServer(('127.0.0.1', args.port), handler_for(server))
    print('Listening on http://127.0.0.1:%d/' % http.server_address[1], flush=True)
    http.serve_forever()


if __name__ == '__main__':
    main()
