# A small stand-in for the app's news API server, for local runs and tests.
# It serves invented sample data (news.json, its article pages and images) on loopback (127.0.0.1) only.
# Start: python3 stubs/newsserver/server.py [--port N]   (default: $NEWS_SERVER_PORT, else 8765)
import argparse, html, ipaddress, json, os, re, signal, sys, urllib.error, urllib.parse, urllib.request
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 10
FETCH_TIMEOUT = 5

ARTICLE_TEMPLATE = """<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>{title}</title></head>
<body>
<h1>{title}</h1>
<p>This is an invented sample article for local testing, posted {time_ago}. None of its text is real news.</p>
<img src="{image}" alt="{title}" width="40" height="30">
<p>A second short paragraph, so the app has more than one block of text to lay out.</p>
</body>
</html>
"""

with open(os.path.join(HERE, "news.json"), encoding="utf-8") as f:
    NEWS = json.load(f)


def is_loopback(host):
    if not host:
        return False
    if host == "localhost":
        return True
    try:
        return ipaddress.ip_address(host).is_loopback
    except ValueError:
        return False


class NoRedirect(urllib.request.HTTPRedirectHandler):
    def redirect_request(self, *args, **kwargs):
        return None  # a redirect could lead off this machine: treat it as a fetch error


# No proxies (they would be another address) and no redirects.
OPENER = urllib.request.build_opener(urllib.request.ProxyHandler({}), NoRedirect)


def fit_images(body, width):
    def fix(m):
        tag = re.sub(r'\s(?:width|height)\s*=\s*(?:"[^"]*"|\'[^\']*\'|[^\s>]+)', "", m.group(0), flags=re.I)
        return re.sub(r"^<img\b", '<img width="%d"' % width, tag, flags=re.I)
    return re.sub(r"<img\b[^>]*>", fix, body, flags=re.I)


class Handler(BaseHTTPRequestHandler):
    server_version = "NewsStub/1.0"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s\n" % (fmt % args))

    def base(self):
        return "http://127.0.0.1:%d" % self.server.server_address[1]

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, code, obj):
        self.send(code, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        path, query = url.path, urllib.parse.parse_qs(url.query)
        if path == "/v2/findLimitSingerNewsList":
            return self.news_list(query)
        if path == "/crawling":
            return self.crawl(query)
        m = re.fullmatch(r"/articles/(\d+)\.html", path)
        item = next((n for n in NEWS if m and n["article"] == path), None)
        if item:
            page = ARTICLE_TEMPLATE.format(title=html.escape(item["title"]), time_ago=html.escape(item["timeAgo"]),
                                           image=self.base() + item["image"])
            return self.send(200, page.encode("utf-8"), "text/html; charset=utf-8")
        m = re.fullmatch(r"/images/([\w-]+\.png)", path)
        if m and os.path.isfile(os.path.join(HERE, "images", m.group(1))):
            with open(os.path.join(HERE, "images", m.group(1)), "rb") as f:
                return self.send(200, f.read(), "image/png")
        self.send_json(404, {"error": "not found"})

    def int_param(self, query, name):
        try:
            return int(query[name][0])
        except (KeyError, ValueError):
            return None

    def news_list(self, query):
        singer, offset = self.int_param(query, "singerSn"), self.int_param(query, "offset")
        if singer is None or offset is None or offset < 0:
            return self.send_json(400, {"error": "singerSn and offset must be integers, offset >= 0"})
        mine = [n for n in NEWS if n["singerSn"] == singer][offset:offset + PAGE_SIZE]
        self.send_json(200, [{"title": n["title"], "imageUrl": self.base() + n["image"], "timeAgo": n["timeAgo"],
                              "hrefUrl": self.base() + n["article"], "htmlContentDetail": ""} for n in mine])

    def crawl(self, query):
        target, width = query.get("url", [""])[0], self.int_param(query, "width")
        parts = urllib.parse.urlsplit(target)
        if not target or width is None or width <= 0 or parts.scheme != "http":
            return self.send_json(400, {"error": "need an http url and a positive integer width"})
        try:
            host, _ = parts.hostname, parts.port  # .port raises ValueError on a bad port
        except ValueError:
            return self.send_json(400, {"error": "bad url"})
        if not is_loopback(host):
            return self.send_json(403, {"error": "only loopback urls may be fetched"})
        try:
            with OPENER.open(target, timeout=FETCH_TIMEOUT) as resp:
                charset = resp.headers.get_content_charset() or "utf-8"
                text = resp.read(2_000_000).decode(charset, errors="replace")
        except (urllib.error.URLError, OSError, ValueError) as e:
            return self.send_json(502, {"error": "fetch failed: %s" % e})
        m = re.search(r"<body\b[^>]*>(.*?)</body\s*>", text, flags=re.I | re.S)
        body = (m.group(1) if m else text).strip()
        self.send_json(200, {"htmlContentDetail": fit_images(body, width)})


def main():
    parser = argparse.ArgumentParser(description="Stand-in news API server (loopback only).")
    parser.add_argument("--port", type=int, default=int(os.environ.get("NEWS_SERVER_PORT", 8765)))
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    def stop(*_):
        raise KeyboardInterrupt  # handled below, same as Ctrl-C
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)  # also when started with SIGINT ignored (background jobs)
    sys.stderr.write("news stub listening on http://127.0.0.1:%d/\n" % server.server_address[1])
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
    sys.stderr.write("news stub stopped\n")


if __name__ == "__main__":
    main()
