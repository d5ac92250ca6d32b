#!/usr/bin/env python3
"""Stand-in for the ad-verification SDK's servers, on 127.0.0.1 only.

Every answer is computed from data.json: GET /<app key>/config.json is the publisher's core config (403 for a key
that the data marks inactive, 404 for an unknown one); GET /api/sdk_config/android is the SDK config, sent as
{"json": "<URL-encoded JSON>"}; GET /sdk/v1/sdk.min.js is the wrapper script; POST /api/<endpoint> (event, report,
stats, debug) answers {"success": true}.  Every request but GET /recorded is recorded (POSTs with their body) and
GET /recorded lists them.  The app
reaches it through the system property mibefen.server_url, which replaces the scheme, host and port of every SDK URL.
Usage: python3 mibefen_server.py [--port 8091] [--data data.json]
It prints "Listening on http://127.0.0.1:<port>/" once it serves (--port 0 picks a free port).
"""
import argparse, json, os, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import quote, urlsplit


class Servers:
    def __init__(self, data):
        self.data = data
        self.recorded = []
        self.lock = threading.Lock()

    def get(self, path):
        parts = [p for p in path.split('/') if p]
        if parts != ['recorded']:
            with self.lock:
                self.recorded.append({'method': 'GET', 'path': path})
        if len(parts) == 2 and parts[1] == 'config.json':
            key = parts[0]
            if key in self.data['inactive_keys']:
                return 403, 'application/json', {'error': 'inactive'}
            if key not in self.data['keys']:
                return 404, 'application/json', {'error': 'unknown key'}
            return 200, 'application/json', self.data['core_config']
        if parts == ['api', 'sdk_config', 'android']:
            return 200, 'application/json', {'json': quote(json.dumps(self.data['sdk_config']), safe='')}
        if parts == ['sdk', 'v1', 'sdk.min.js']:
            return 200, 'application/javascript', self.data['wrapper_script']
        if parts == ['recorded']:
            with self.lock:
                return 200, 'application/json', list(self.recorded)
        return 404, 'application/json', {'error': 'not found'}

    def post(self, path, body):
        parts = [p for p in path.split('/') if p]
        if len(parts) == 2 and parts[0] == 'api' and parts[1] in self.data['post_endpoints']:
            try:
                content = json.loads(body) if body else None
            except ValueError:
                content = body
            with self.lock:
                self.recorded.append({'method': 'POST', 'path': path, 'body': content})
            return 200, 'application/json', {'success': True}
        return 404, 'application/json', {'error': 'not found'}


def handler_for(servers):
    class Handler(BaseHTTPRequestHandler):
        def answer(self, status, kind, content):
            data = (content if isinstance(content, str) else json.dumps(content)).encode()
            self.send_response(status)
            self.send_header('Content-Type', kind)
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_GET(self):
            self.answer(*servers.get(urlsplit(self.path).path))

        def do_POST(self):
            length = int(self.headers.get('Content-Length') or 0)
            self.answer(*servers.post(urlsplit(self.path).path, self.rfile.read(length).decode('utf-8', 'replace')))

        def log_message(self, *args):
            pass
    return Handler


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=8091)
    parser.add_argument('--data', default=os.path.join(here, 'data.json'))
    args = parser.parse_args()
    with open(args.data) as f:
        servers = Servers(json.load(f))
    server = ThreadingHTTPServer(('127.0.0.1', args.port), handler_for(servers))
    print('Listening on http://127.0.0.1:%d/' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
