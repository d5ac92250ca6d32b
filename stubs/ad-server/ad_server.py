#!/usr/bin/env python3
"""Local replacement of the calsavex ad SDK's ad server (the real one can't be had here), on 127.0.0.1 only.

Every answer is computed from the data file (ads.json): POST /init (an app's placements by id with their type and
options, the impression-tracking percent and whether open measurement is on), POST /ads (the ads of a placement, none
when the data file lists none; a video ad's VAST document is made here from its "video" entry), GET /beacon
(impression, click, metric and video tracking beacons), GET /media/<name>.mp4 (a small MP4 made here: a header with
the duration and no picture), POST /log (the SDK's error log).  Requests are recorded in memory and listed at GET /recorded.  Wherever the data file names
http://127.0.0.1:8090/, the server answers with the address the request came to.
"""
import argparse, json, os, struct, threading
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
        ads = [dict(ad, requestId=body.get('requestId'), **vast(ad)) for ad in self.data['ads'].get(placement, [])]
        return 200, {'data': {'ads': ads}}


def vast(ad):
    """The VAST document of a video ad: its media file, impression, click and the tracking events' beacons."""
    video = ad.get('video')
    if video is None:
        return {}
    beacon = DATA_BASE + 'beacon?%s&ad=' + ad['id']
    events = ''.join('<Tracking event="%s"><![CDATA[%s]]></Tracking>' % (e, beacon % e)
                     for e in ('start', 'firstQuartile', 'midpoint', 'thirdQuartile', 'complete'))
    seconds = video.get('duration', 4)
    return {'vast': '<VAST version="3.0"><Ad id="%s"><InLine><AdSystem>local</AdSystem><AdTitle>%s</AdTitle>'
                    '<Impression><![CDATA[%s]]></Impression><Creatives><Creative><Linear>'
                    '<Duration>00:00:%02d</Duration><TrackingEvents>%s</TrackingEvents>'
                    '<VideoClicks><ClickThrough><![CDATA[%s]]></ClickThrough><ClickTracking><![CDATA[%s]]></ClickTracking></VideoClicks>'
                    '<MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="%d" height="%d"><![CDATA[%smedia/%s.mp4?duration=%d]]></MediaFile></MediaFiles>'
                    '</Linear></Creative></Creatives></InLine></Ad></VAST>'
                    % (ad['id'], video.get('title', ''), beacon % 'imp', seconds, events, video.get('clickUrl', ''),
                       beacon % 'click', ad.get('w', 320), ad.get('h', 480), DATA_BASE, ad['id'], seconds)}


def mp4(seconds):
    """A small MP4 made here: ftyp and a movie header with the duration (timescale 1000), no tracks."""
    def box(kind, payload):
        return struct.pack('>I', 8 + len(payload)) + kind + payload
    mvhd = struct.pack('>B3xIIII', 0, 0, 0, 1000, seconds * 1000) + struct.pack('>IH10x', 0x00010000, 0x0100) \
        + struct.pack('>9I', 0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000) + b'\0' * 24 + struct.pack('>I', 1)
    return box(b'ftyp', b'isom' + struct.pack('>I', 512) + b'isomiso2mp41') + box(b'moov', box(b'mvhd', mvhd))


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
            if url.path.startswith('/media/') and url.path.endswith('.mp4'):
                query = dict(p.split('=', 1) for p in url.query.split('&') if '=' in p)
                body = mp4(int(query.get('duration', '4')))
                self.send_response(200)
                self.send_header('Content-Type', 'video/mp4')
                self.send_header('Content-Length', str(len(body)))
                self.end_headers()
                return self.wfile.write(body)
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
