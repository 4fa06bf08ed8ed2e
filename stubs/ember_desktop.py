#!/usr/bin/env python3
"""Stand-in for Ember Desktop (a program on the user's PC) and the Ember relay with its
account sign-in, which cannot be had here. Serves only on 127.0.0.1; every answer is
computed from the request, the real files under --files and the real ComfyUI it hands on to.
Run: python3 stubs/ember_desktop.py --port 8787 --key KEY --files DIR (--help for the rest)."""
import argparse, base64, hashlib, http.client, json, mimetypes, os, secrets, shlex, signal
import socket, struct, subprocess, sys, tempfile, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

CLIENT = "ember-desktop-media"
A = None  # parsed arguments
TOKENS, STARTED, WATCHES = set(), {}, {}
LOCK = threading.Lock()
LOGDIR = []  # made on the first start of a ComfyUI


class Problem(Exception):
    def __init__(self, code, msg):
        super().__init__(msg); self.code = code


# --- following a ComfyUI over its WebSocket
class Watch:
    def __init__(self, port):
        self.port, self.jobs, self.seq, self.preview, self.pfor, self.current = port, {}, 0, None, None, None
        self.sock, self.lock = None, threading.Lock()

    def ensure(self):
        with self.lock:
            if self.sock: return
            s = socket.create_connection(("127.0.0.1", self.port), timeout=5)
            key = base64.b64encode(os.urandom(16)).decode()
            s.sendall((f"GET /ws?clientId={CLIENT} HTTP/1.1\r\nHost: 127.0.0.1:{self.port}\r\n"
                       "Upgrade: websocket\r\nConnection: Upgrade\r\n"
                       f"Sec-WebSocket-Key: {key}\r\nSec-WebSocket-Version: 13\r\n\r\n").encode())
            f, head = s.makefile("rb"), b""
            while (line := f.readline()).strip(): head += line
            want = base64.b64encode(hashlib.sha1((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").encode()).digest())
            if head.split()[1:2] != [b"101"] or want not in head: s.close(); raise OSError("no WebSocket")
            s.settimeout(None)
            self.sock, self.f = s, f
            threading.Thread(target=self.run, daemon=True).start()

    def read(self, n):
        b = self.f.read(n)
        if len(b) < n: raise EOFError
        return b

    def send(self, op, data=b""):  # client frames are masked; only short control frames are sent
        m = os.urandom(4)
        self.sock.sendall(bytes([0x80 | op, 0x80 | len(data)]) + m + xor(data, m))

    def run(self):
        msg, op0 = b"", 0
        try:
            while True:
                b0, b1 = self.read(2)
                n = b1 & 127
                if n == 126: n = struct.unpack(">H", self.read(2))[0]
                elif n == 127: n = struct.unpack(">Q", self.read(8))[0]
                mask = self.read(4) if b1 & 128 else None
                data = self.read(n)
                if mask: data = xor(data, mask)
                op = b0 & 15
                if op == 8: self.send(8, data[:2]); break
                if op == 9: self.send(10, data); continue
                if op == 10: continue
                if op: op0, msg = op, data
                else: msg += data
                if b0 & 128: self.message(op0, msg)
        except (OSError, EOFError, ValueError):
            pass
        with self.lock:
            try: self.sock.close()
            except OSError: pass
            self.sock = None
            for j in self.jobs.values():
                if j["status"] in ("queued", "running"):
                    j.update(status="error", error="Lost touch with ComfyUI. It may still finish there.")

    def set(self, pid, status, **kw):
        if not pid: return
        j = self.jobs.setdefault(pid, {"status": "queued", "value": 0, "max": 0, "error": ""})
        if j["status"] in ("done", "error"): return
        j["status"] = status; j.update(kw)
        while len(self.jobs) > 500: self.jobs.pop(next(iter(self.jobs)))

    def message(self, op, data):
        with self.lock:
            if op == 2:
                if len(data) > 8 and data[:4] == b"\0\0\0\1":
                    self.seq += 1; self.preview = base64.b64encode(data[8:]).decode(); self.pfor = self.current
                return
            try: v = json.loads(data)
            except ValueError: return
            t, d = v.get("type"), v.get("data") or {}
            pid = d.get("prompt_id") or self.current
            if t in ("execution_start", "executing") and not (t == "executing" and d.get("node") is None):
                self.current = pid; self.set(pid, "running")
            elif t == "executing": self.set(d.get("prompt_id"), "done")
            elif t == "progress": self.set(pid, "running", value=d.get("value", 0), max=d.get("max", 0))
            elif t == "execution_success": self.set(pid, "done")
            elif t == "execution_error":
                self.set(pid, "error", error=str(d.get("exception_message") or "").strip() or "Something went wrong in ComfyUI.")
            elif t == "execution_interrupted": self.set(pid, "error", error="Stopped.")

    def progress(self, seen):
        with self.lock:
            out = {"jobs": {k: dict(v) for k, v in self.jobs.items()}}
            if self.seq:
                out.update(preview_seq=self.seq, preview_for=self.pfor or "")
                if str(self.seq) != seen: out["preview"] = self.preview
            return out


def xor(data, m):
    n = len(data)
    return (int.from_bytes(data, "big") ^ int.from_bytes((m * (n // 4 + 1))[:n], "big")).to_bytes(n, "big")


def watch(port):
    with LOCK:
        return WATCHES.setdefault(port, Watch(port))


# --- PNG: decode, shrink nearest-neighbour, encode
def png_thumb(raw, size):
    if raw[:8] != b"\x89PNG\r\n\x1a\n": raise ValueError
    i, idat, hdr = 8, [], None
    while i < len(raw):
        n, kind = struct.unpack(">I4s", raw[i:i + 8]); body = raw[i + 8:i + 8 + n]; i += 12 + n
        if kind == b"IHDR": hdr = struct.unpack(">IIBBBBB", body)
        elif kind == b"IDAT": idat.append(body)
        elif kind == b"IEND": break
    w, h, depth, ctype, _, _, interlace = hdr
    bpp = {0: 1, 2: 3, 4: 2, 6: 4}.get(ctype)
    if depth != 8 or not bpp or interlace: raise ValueError
    if max(w, h) <= size: return raw
    data, stride, prev, rows, p = zlib.decompress(b"".join(idat)), w * bpp, bytearray(w * bpp), [], 0
    for _ in range(h):
        ft, line = data[p], bytearray(data[p + 1:p + 1 + stride]); p += 1 + stride
        if ft == 1:
            for x in range(bpp, stride): line[x] = (line[x] + line[x - bpp]) & 255
        elif ft == 2:
            for x in range(stride): line[x] = (line[x] + prev[x]) & 255
        elif ft == 3:
            for x in range(stride): line[x] = (line[x] + (((line[x - bpp] if x >= bpp else 0) + prev[x]) >> 1)) & 255
        elif ft == 4:
            for x in range(stride):
                a, b, c = (line[x - bpp], prev[x], prev[x - bpp]) if x >= bpp else (0, prev[x], 0)
                q = a + b - c; pa, pb, pc = abs(q - a), abs(q - b), abs(q - c)
                line[x] = (line[x] + (a if pa <= pb and pa <= pc else b if pb <= pc else c)) & 255
        elif ft: raise ValueError
        rows.append(line); prev = line
    nw, nh = max(1, w * size // max(w, h)), max(1, h * size // max(w, h))
    xs = [(x * w // nw) * bpp for x in range(nw)]
    out = b"".join(b"\0" + b"".join(bytes(r[o:o + bpp]) for o in xs) for r in (rows[y * h // nh] for y in range(nh)))

    def chunk(k, b): return struct.pack(">I", len(b)) + k + b + struct.pack(">I", zlib.crc32(k + b))
    return (raw[:8] + chunk(b"IHDR", struct.pack(">IIBBBBB", nw, nh, 8, ctype, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(out, 6)) + chunk(b"IEND", b""))


# --- files
def place(rel):
    root = os.path.realpath(A.files)
    full = os.path.realpath(os.path.join(root, rel.replace("\\", "/")))
    if full != root and not full.startswith(root + os.sep): raise Problem(403, "That's outside the shared folder.")
    return root, full


def relname(root, full): return os.path.relpath(full, root).replace(os.sep, "/") if full != root else ""


def listing(rel):
    root, full = place(rel)
    if not os.path.isdir(full): raise Problem(404, f"There's no folder \"{rel}\" on this PC.")
    trash, items = os.path.realpath(A.trash), []
    for e in os.scandir(full):
        if e.name.startswith(".") or os.path.realpath(e.path) == trash: continue
        d = e.is_dir()
        items.append({"name": e.name, "path": relname(root, os.path.join(full, e.name)), "dir": d,
                      "size": 0 if d else e.stat().st_size})
    items.sort(key=lambda i: (not i["dir"], i["name"].casefold()))
    return {"path": relname(root, full), "items": items}


def existing(rel):
    root, full = place(rel)
    if not rel or not os.path.exists(full): raise Problem(404, f"There's no file \"{rel}\" on this PC.")
    return root, full


def to_trash(rel):
    root, full = existing(rel)
    os.makedirs(A.trash, exist_ok=True)
    stem, ext = os.path.splitext(os.path.basename(full)); name, n = stem + ext, 1
    while os.path.lexists(os.path.join(A.trash, name)): n += 1; name = f"{stem} ({n}){ext}"
    os.rename(full, os.path.join(A.trash, name))
    return {"ok": True, "trash": name}


# --- ComfyUI on this PC
def answers(port, path="/system_stats"):
    try:
        c = http.client.HTTPConnection("127.0.0.1", port, timeout=2); c.request("GET", path)
        ok = c.getresponse().status < 500; c.close(); return ok
    except OSError:
        return False


def start_comfy(port):
    if not (A.comfy and os.path.isfile(A.comfy)): raise Problem(400, "ComfyUI isn't installed on this PC.")
    with LOCK:
        p = STARTED.get(port)
        if (p and p.poll() is None) or answers(port): return {"ok": True, "port": port}
        LOGDIR or LOGDIR.append(tempfile.mkdtemp(prefix="ember_desktop_"))
        log = open(os.path.join(LOGDIR[0], f"comfy-{port}.log"), "ab")
        STARTED[port] = subprocess.Popen(["python3", A.comfy, "--port", str(port)] + shlex.split(A.comfy_args),
                                         cwd=LOGDIR[0], stdout=log, stderr=log,
                                         stdin=subprocess.DEVNULL, start_new_session=True)
        log.close()
    return {"ok": True, "port": port}


def status():
    mem = {}
    with open("/proc/meminfo") as f:
        for line in f:
            k, v = line.split(":", 1); mem[k] = int(v.split()[0])
    gb = lambda kb: round(kb / 1048576, 1)
    return {"ram_total_gb": gb(mem["MemTotal"]), "ram_used_gb": gb(mem["MemTotal"] - mem.get("MemAvailable", mem["MemFree"])),
            "vram_total_gb": 0, "vram_used_gb": 0, "unified": False, "gpu_busy": 0,
            "comfy_installed": bool(A.comfy and os.path.isfile(A.comfy)),
            "comfy_running": sorted(p for p in list(STARTED) if answers(p))}


# --- HTTP
class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *a): pass

    def reply(self, code, body, ctype="application/json"):
        if not isinstance(body, bytes): body = json.dumps(body).encode()
        self.send_response(code); self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body))); self.end_headers(); self.wfile.write(body)

    def do_GET(self): self.handle_any()
    def do_POST(self): self.handle_any()

    def handle_any(self):
        u = urlsplit(self.path)
        self.data = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            if u.path.startswith("/bridge/"): self.relay(u.path[7:], u.query)
            else: self.desktop(u.path, u.query)
        except Problem as e:
            self.reply(e.code, {"error": {"message": str(e)}})
        except (ValueError, KeyError, TypeError, AttributeError) as e:
            self.reply(400, {"error": {"message": f"Bad request: {e}"}})
        except OSError as e:
            self.reply(500, {"error": {"message": str(e)}})

    def relay(self, path, query):
        if path == "/account/signin" and self.command == "POST":
            v = json.loads(self.data or b"{}")
            email, _, pw = (A.account or "").partition(":")
            if A.account and str(v.get("email", "")).strip().lower() == email.strip().lower() and v.get("password") == pw:
                t = secrets.token_urlsafe(24); TOKENS.add(t); return self.reply(200, {"token": t})
            raise Problem(401, "Wrong email or password.")
        if path == "/account/pc":
            if self.headers.get("Authorization", "").removeprefix("Bearer ") not in TOKENS: raise Problem(401, "Sign in again.")
            return self.reply(200, {"pc": A.pc_id, "code": A.key})
        if path.startswith("/p/"):
            pc, _, rest = path[3:].partition("/")
            if pc != A.pc_id: raise Problem(503, "That PC isn't online.")
            return self.desktop("/" + rest, query)
        raise Problem(404, "No such relay route.")

    def desktop(self, path, query):
        if not path.startswith("/ember/"): raise Problem(404, "Not found.")
        if not secrets.compare_digest(self.headers.get("Authorization", "").encode(), f"Bearer {A.key}".encode()):
            raise Problem(401, "This device isn't allowed on this PC. Link it again.")
        q = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
        if path.startswith("/ember/media/tool/"):
            port, _, rest = path[18:].partition("/")
            return self.hand_on(int(port), "/" + rest + ("?" + query if query else ""))
        route = (self.command, path)
        if route == ("GET", "/ember/media/hello"):
            return self.reply(200, {"name": socket.gethostname(), "lan": A.lan or [f"http://127.0.0.1:{A.port}"]})
        if route == ("GET", "/ember/media/progress"):
            w = WATCHES.get(int(q.get("port", 0)))
            return self.reply(200, w.progress(q.get("seen", "")) if w else {"jobs": {}})
        if route == ("GET", "/ember/media/status"): return self.reply(200, status())
        if route == ("POST", "/ember/media/start-comfy"): return self.reply(200, start_comfy(int(q["port"])))
        if route == ("GET", "/ember/files/list"): return self.reply(200, listing(q.get("path", "")))
        if route == ("POST", "/ember/files/delete"): return self.reply(200, to_trash(q.get("path", "")))
        if route in (("GET", "/ember/files/get"), ("GET", "/ember/files/thumb")):
            _, full = existing(q.get("path", ""))
            if os.path.isdir(full): raise Problem(400, "That's a folder.")
            ctype = mimetypes.guess_type(full)[0] or "application/octet-stream"
            with open(full, "rb") as f: raw = f.read()
            if path.endswith("thumb"):
                if not ctype.startswith("image/"): raise Problem(415, "That isn't a picture.")
                if ctype == "image/png":
                    try: raw = png_thumb(raw, max(16, min(2048, int(q.get("size") or 256))))
                    except (ValueError, TypeError, struct.error, zlib.error): pass  # not decoded here: as it is
            return self.reply(200, raw, ctype)
        raise Problem(404, "Not found.")

    def hand_on(self, port, path):
        if post := self.command == "POST" and path.split("?")[0] in ("/api/prompt", "/prompt"):
            try: watch(port).ensure()
            except OSError: pass
        try:
            c = http.client.HTTPConnection("127.0.0.1", port, timeout=600)
            heads = {"Content-Type": self.headers["Content-Type"]} if self.headers["Content-Type"] else {}
            c.request(self.command, path, body=self.data if self.command == "POST" else None, headers=heads)
            r = c.getresponse(); body = r.read(); c.close()
        except OSError:
            raise Problem(502, f"Nothing answers on port {port} on this PC.")
        if post and r.status == 200:
            pid, w = json.loads(body).get("prompt_id"), watch(port)
            with w.lock:
                if not w.sock: w.set(pid, "error", error="Couldn't follow this job on ComfyUI.")
                elif pid not in w.jobs: w.set(pid, "queued")
        self.reply(r.status, body, r.getheader("Content-Type") or "application/octet-stream")


def main():
    global A
    p = argparse.ArgumentParser(description="Stand-in for Ember Desktop and the Ember relay.")
    p.add_argument("--port", type=int, default=8787); p.add_argument("--key", required=True)
    p.add_argument("--files", required=True); p.add_argument("--trash")
    p.add_argument("--comfy"); p.add_argument("--comfy-args", default="")
    p.add_argument("--lan", nargs="+", action="extend", default=[]); p.add_argument("--pc-id", default="pc1")
    p.add_argument("--account")
    argv = sys.argv[1:]  # so that --comfy-args "--cpu" is taken as a value
    if "--comfy-args" in argv[:-1]: i = argv.index("--comfy-args"); argv[i:i + 2] = ["--comfy-args=" + argv[i + 1]]
    A = p.parse_args(argv)
    A.trash = A.trash or os.path.join(A.files, ".trash")
    A.comfy = A.comfy and os.path.abspath(A.comfy)
    srv = ThreadingHTTPServer(("127.0.0.1", A.port), Handler)
    srv.daemon_threads = True

    def stop(*_):
        for proc in STARTED.values():  # only what this program started, by its own group
            if proc.poll() is None:
                try: os.killpg(proc.pid, signal.SIGTERM)
                except OSError: pass
        os._exit(0)
    signal.signal(signal.SIGTERM, stop); signal.signal(signal.SIGINT, stop)
    print(f"ember_desktop listening on 127.0.0.1:{A.port}", flush=True)
    srv.serve_forever()


if __name__ == "__main__":
    main()
