#!/usr/bin/env python3
"""Stand-in for the courier-tracking web API that KuaiDi100Utils queries (that server cannot be had here).

Listens on 127.0.0.1 only. GET /query?type=<courier code>&postid=<number> answers the tracking records
held for that courier code and number in records.json beside this file, or a not-found answer.
Usage: server.py PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

RECORDS = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'records.json'), encoding='utf-8'))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        com, num = query.get('type', ''), query.get('postid', '')
        data = RECORDS.get(com, {}).get(num)
        if url.path != '/query':
            code, body = 404, {'status': '404', 'message': 'no such path'}
        elif data is None:
            code, body = 200, {'status': '201', 'message': '快递公司参数异常：单号不存在或者已经过期', 'com': com, 'nu': num}
        else:
            code, body = 200, {'status': '200', 'message': 'ok', 'com': com, 'nu': num, 'data': data}
        payload = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    HTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
