#!/usr/bin/env python3
"""Stand-in for the restaurant's JSON server, which can't be had here.

Answers the commands the app sends to App_URL.mathappUrl() + "cmd=NAME&...", GET and POST alike,
with {"header": {"status", "message"}, "data"}, computed from stubs/data.json and from what the
app has sent since the server started (registrations, bookings, claimed coupons, stamps).
It listens on the loopback address that App_URL.BASE_URL names.

  python3 stubs/server.py            serve until stopped
  python3 stubs/server.py CMD ...    serve while CMD runs, then exit with CMD's status
"""
import datetime
import json
import os
import re
import subprocess
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
APP_URL = os.path.join(HERE, "..", "src", "main", "java", "com", "eldezo", "tasteofindia",
                       "application", "App_URL.java")
BASE = urlsplit(re.search(r'BASE_URL = "([^"]+)"', open(APP_URL).read()).group(1))
DATA = json.load(open(os.path.join(HERE, "data.json")))
PLACEHOLDER = open(os.path.join(HERE, "placeholder.png"), "rb").read()
STORED = {"REGISTER": [], "CATERING_BOOKING": [], "TABLE_RESERVATION": []}
COUPONS_USED = set()  # (imei_no, coupon id)
STAMPS = {}           # (imei_no, program id) -> stamps given
LOCK = threading.Lock()


def image(name):
    return "http://%s/%s" % (BASE.netloc, name)


def pick(record, *fields):
    return {f: image(record[f]) if f.endswith("image") else record[f] for f in fields}


def find(records, key, value):
    return next((r for r in records if r[key] == value), None)


def ok(data=None, message="Success"):
    return "S", message, data


def list_item(q, d):
    category = find(DATA["categories"], "id", q.get("category_id"))
    if not category or not category["items"]:
        return "N", DATA["empty_category_message"], []
    return ok([pick(i, "id", "item_name", "description", "price", "image") for i in category["items"]])


def list_menu(q, d):
    package = find(DATA["packages"], "id", q.get("package_id")) or {"menus": []}
    return ok([pick(m, "id", "menu_name", "image", "description") for m in package["menus"]])


def list_menu_item(q, d):
    package = find(DATA["packages"], "id", q.get("package_id"))
    menu = package and find(package["menus"], "id", q.get("menu_id"))
    return ok([pick(i, "id", "item_name", "description", "image") for i in menu["items"]] if menu else [])


def list_gallery(q, d):
    album = find(DATA["albums"], "id", d.get("album_id"))
    if not album or not album["images"]:
        return "N", "No Records Found", []
    return ok([pick(i, "name", "image") for i in album["images"]])


def coupon_state(coupon, imei):
    expired = coupon["valid_to"] < datetime.date.today().isoformat()
    return dict(pick(coupon, "id", "coupon_name", "coupon_code", "coupon_type", "type", "discount_amount",
                     "discount_type", "valid_from", "valid_to", "timing_from", "timing_to", "timing_days",
                     "offer_details", "image", "password"),
                is_expired="1" if expired else "0",
                coupon_used="1" if (imei, coupon["id"]) in COUPONS_USED else "0")


def coupon_used(q, d):
    # A personalized coupon is named by its id, any other by its code.
    key = "id" if d.get("type") == "personalized" else "coupon_code"
    coupon = find(DATA["coupons"], key, d.get("coupon_code"))
    if not coupon:
        return "N", "No such coupon", None
    state = coupon_state(coupon, d.get("imei_no"))
    if d.get("password") != coupon["password"]:
        return "N", "Password Wrong", None
    if state["is_expired"] == "1":
        return "N", "Coupon Expired", None
    if state["coupon_used"] == "1":
        return "N", "Coupon Already Claimed", None
    COUPONS_USED.add((d.get("imei_no"), coupon["id"]))
    return ok(message="Claimed Successfully")


def list_stamp(q, d):
    program = find(DATA["loyalty"], "id", d.get("program_id"))
    if not program:
        return ok([])
    given = STAMPS.get((d.get("imei_no"), program["id"]), 0)
    return ok([dict(pick(program, "stamp_image", "free_image"), stamp_id=str(n + 1),
                    used="1" if n < given else "0") for n in range(int(program["stamp_count"]))])


def loyalty_used(q, d):
    program = find(DATA["loyalty"], "code", d.get("code"))
    if not program:
        return "F", "Invalid Loyalty Card", None
    if d.get("password") != program["password"]:
        return "F", "Password Wrong", None
    key = (d.get("imei_no"), program["id"])
    if STAMPS.get(key, 0) >= int(program["stamp_count"]):
        return "F", "Your Loyalty Card Is Full", None
    STAMPS[key] = STAMPS.get(key, 0) + 1
    return ok(message="Stamp Added")


def store(name):
    def command(q, d):
        STORED[name].append(d)
        print("%s stored: %s" % (name, json.dumps(d)), flush=True)
        return ok(message="Saved")
    return command


COMMANDS = {
    "LIST_SETTINGS": lambda q, d: ok(DATA["settings"]),
    "LIST_ABOUT_US": lambda q, d: ok(DATA["about_us"]),
    "LIST_CATEGORY": lambda q, d: ok([pick(c, "id", "category_name") for c in DATA["categories"]]),
    "LIST_ITEM": list_item,
    "LIST_PACKAGE": lambda q, d: ok([pick(p, "id", "package_name", "image", "description")
                                     for p in DATA["packages"]]),
    "LIST_MENU": list_menu,
    "LIST_MENU_ITEM": list_menu_item,
    "LIST_TABLES": lambda q, d: ok([pick(t, "id", "table_no", "table_name") for t in DATA["tables"]]),
    "LIST_ALBUM": lambda q, d: ok([dict(pick(a, "id", "album_name", "access_from"),
                                        galleries_count=str(len(a["images"]))) for a in DATA["albums"]]),
    "LIST_GALLERY": list_gallery,
    "LIST_COUPON": lambda q, d: ok([coupon_state(c, d.get("imei_no")) for c in DATA["coupons"]]),
    "COUPON_USED": coupon_used,
    "LIST_LOYALTY": lambda q, d: ok([pick(p, *p.keys()) for p in DATA["loyalty"]]),
    "LIST_STAMP": list_stamp,
    "LOYALTY_USED": loyalty_used,
    "REGISTER": store("REGISTER"),
    "CATERING_BOOKING": store("CATERING_BOOKING"),
    "TABLE_RESERVATION": store("TABLE_RESERVATION"),
}


def parse_query(query):
    """The query as the app sends it: data is JSON, percent-encoded or raw, so "+" stays "+"."""
    params = {}
    for part in query.split("&"):
        name, _, value = part.partition("=")
        params[unquote(name)] = unquote(value)
    return params


def answer(query):
    q = parse_query(query)
    try:
        d = json.loads(q["data"]) if q.get("data") else {}
    except ValueError:
        return {"header": {"status": "F", "message": "data is not JSON"}, "data": None}
    command = COMMANDS.get(q.get("cmd"))
    if not command:
        return {"header": {"status": "F", "message": "Unknown command"}, "data": None}
    with LOCK:
        status, message, data = command(q, d)
    return {"header": {"status": status, "message": message}, "data": data}


class Handler(BaseHTTPRequestHandler):
    def reply(self):
        url = urlsplit(self.path)
        if url.path.endswith(".png"):
            body, kind = PLACEHOLDER, "image/png"
        else:
            body, kind = json.dumps(answer(url.query)).encode(), "application/json"
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_GET = do_POST = reply

    def log_message(self, format, *args):
        pass


def main():
    server = ThreadingHTTPServer((BASE.hostname, BASE.port), Handler)
    if len(sys.argv) == 1:
        server.serve_forever()
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.exit(subprocess.call(sys.argv[1:]))


if __name__ == "__main__":
    main()
