#!/usr/bin/env python3
"""Stand-in for ComfyUI (a renderer that cannot be had here): answers the routes the app calls
and 'renders' a plain solid PNG whose colour comes from the prompt text.

Python 3.11 standard library only; listens on 127.0.0.1 unless --listen names another address;
unknown flags are ignored.
  python3 main.py --port 8188 [--listen 127.0.0.1] [--output-directory DIR] [--input-directory DIR]
                  [--user-directory DIR] [--step-seconds 0.05] [--vram-gb 24]
"""
import argparse, base64, hashlib, json, os, re, struct, sys, threading, time, uuid, zlib
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

ap = argparse.ArgumentParser(allow_abbrev=False)
ap.add_argument("--port", type=int, default=8188)
ap.add_argument("--listen", nargs="?", const="127.0.0.1", default="127.0.0.1")
ap.add_argument("--output-directory", default="comfy-data/output")
ap.add_argument("--input-directory", default="comfy-data/input")
ap.add_argument("--user-directory", default="comfy-data/user")
ap.add_argument("--step-seconds", type=float, default=0.05)
ap.add_argument("--vram-gb", type=float, default=24)
ARGS, _ignored = ap.parse_known_args()
OUT, INP, USER = (os.path.abspath(d) for d in (ARGS.output_directory, ARGS.input_directory, ARGS.user_directory))
TEMP = os.path.abspath("comfy-data/temp")

# ---- pictures and videos -------------------------------------------------------------------

def colour(text):
    return tuple(hashlib.sha256(text.encode("utf-8", "replace")).digest()[:3])

def png(w, h, rgb, text=None):
    def chunk(t, d): return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    row, z = b"\0" + bytes(rgb) * w, zlib.compressobj(6)
    data = b"".join(z.compress(row) for _ in range(h)) + z.flush()
    extra = chunk(b"tEXt", b"prompt\0" + text.encode("latin-1", "replace")) if text else b""
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + extra + chunk(b"IDAT", data) + chunk(b"IEND", b""))

def png_size(b):
    if b[:8] != b"\x89PNG\r\n\x1a\n": return 512, 512
    if len(b) < 24 or b[12:16] != b"IHDR": raise ValueError("Cannot identify image: broken PNG header")
    return struct.unpack(">II", b[16:24])

def vint(n, size=None):
    size = size or next(l for l in range(1, 9) if n < (1 << 7 * l) - 1)
    return (n | 1 << 7 * size).to_bytes(size, "big")

def el(i, d):  # one EBML element
    if isinstance(d, str): d = d.encode()
    elif isinstance(d, float): d = struct.pack(">d", d)
    elif isinstance(d, int): d = d.to_bytes(max(1, (d.bit_length() + 7) // 8), "big")
    elif isinstance(d, list): d = b"".join(d)
    return i.to_bytes((i.bit_length() + 7) // 8, "big") + vint(len(d)) + d

def write_mkv(path, w, h, n, fps, rgb):
    """Matroska with one V_UNCOMPRESSED RGB24 track: n solid frames of w x h."""
    frame, ms = bytes(rgb) * (w * h), 1000.0 / fps
    with open(path, "wb") as f:
        f.write(el(0x1A45DFA3, [el(0x4286, 1), el(0x42F7, 1), el(0x42F2, 4), el(0x42F3, 8),
                                el(0x4282, "matroska"), el(0x4287, 4), el(0x4285, 2)]))
        f.write(bytes.fromhex("18538067")); at = f.tell(); f.write(b"\0" * 8)
        f.write(el(0x1549A966, [el(0x2AD7B1, 1000000), el(0x4D80, "comfy-stand-in"),
                                el(0x5741, "comfy-stand-in"), el(0x4489, n * ms)]))
        f.write(el(0x1654AE6B, [el(0xAE, [el(0xD7, 1), el(0x73C5, 1), el(0x83, 1), el(0x86, "V_UNCOMPRESSED"),
                                          el(0x9C, 0), el(0x23E383, int(1e9 / fps)),
                                          el(0xE0, [el(0xB0, w), el(0xBA, h), el(0x2EB524, b"RGB\x18")])])]))
        for c in range(0, n, 8):  # clusters of up to 8 frames
            blocks = [el(0xA3, b"\x81" + struct.pack(">hB", round((k - c) * ms), 0x80) + frame)
                      for k in range(c, min(n, c + 8))]
            f.write(el(0x1F43B675, [el(0xE7, round(c * ms))] + blocks))
        end = f.tell(); f.seek(at); f.write(vint(end - at - 8, 8))

# ---- files -----------------------------------------------------------------------------------

def safe(base, *parts):
    base = os.path.realpath(base)
    p = os.path.realpath(os.path.join(base, *[x for x in parts if x]))
    if os.path.commonpath([p, base]) != base: raise PermissionError("path escapes its folder")
    return p

def walk(base):
    out = []
    for d, _, fs in os.walk(base):
        out += [os.path.relpath(os.path.join(d, f), base).replace(os.sep, "/") for f in fs]
    return sorted(out)

def wf_dir():
    d = os.path.join(USER, "workflows")
    return d if os.path.isdir(d) else os.path.join(os.path.dirname(os.path.abspath(__file__)), "workflows")

NAME_LOCK = threading.Lock()

def out_name(prefix, ext):
    sub, _, base = prefix.replace("\\", "/").strip("/").rpartition("/")
    folder = safe(OUT, sub); os.makedirs(folder, exist_ok=True)
    pat = re.compile(re.escape(base) + r"_(\d{5,})_")
    n = max([int(m.group(1)) for f in os.listdir(folder) if (m := pat.match(f))] + [0]) + 1
    name = f"{base}_{n:05}_.{ext}"
    return os.path.join(folder, name), sub, name

TYPES = {"png": "image/png", "jpg": "image/jpeg", "jpeg": "image/jpeg", "webp": "image/webp", "gif": "image/gif",
         "mkv": "video/x-matroska", "mp4": "video/mp4", "webm": "video/webm", "json": "application/json"}
def ctype(name): return TYPES.get(name.rpartition(".")[2].lower(), "application/octet-stream")

# ---- node classes ----------------------------------------------------------------------------

CKPTS = ["sd15-base.safetensors", "dreamshaper_8.safetensors", "sd_xl_base_1.0.safetensors"]
UNETS = ["wan2.1_t2v_1.3B_fp16.safetensors", "flux1-dev.safetensors"]
CLIPS = ["umt5_xxl_fp8_e4m3fn_scaled.safetensors", "t5xxl_fp16.safetensors"]
VAES = ["wan_2.1_vae.safetensors", "ae.safetensors"]
SAMPLERS = ["euler", "euler_ancestral", "heun", "dpm_2", "dpmpp_2m", "dpmpp_sde", "uni_pc", "ddim", "lcm"]
SCHEDULERS = ["normal", "karras", "exponential", "sgm_uniform", "simple", "ddim_uniform", "beta"]
NODES = {}

def node(name, cat, req, out, names=None, opt=None, output_node=False, display=None):
    opt = opt or {}
    NODES[name] = {"input": {"required": req, "optional": opt},
                   "input_order": {"required": list(req), "optional": list(opt)},
                   "output": out, "output_is_list": [False] * len(out), "output_name": names or out,
                   "name": name, "display_name": display or name, "category": cat, "output_node": output_node}

def T(t, **o): return [t, o]
def NEW(opts): return ["COMBO", {"options": opts}]
SIZE = dict(min=16, max=16384, step=8)
node("CheckpointLoaderSimple", "loaders", {"ckpt_name": [CKPTS, {}]}, ["MODEL", "CLIP", "VAE"],
     display="Load Checkpoint")
node("UNETLoader", "advanced/loaders", {"unet_name": NEW(UNETS),
     "weight_dtype": NEW(["default", "fp8_e4m3fn", "fp8_e4m3fn_fast", "fp8_e5m2"])}, ["MODEL"],
     display="Load Diffusion Model")
node("CLIPLoader", "advanced/loaders", {"clip_name": NEW(CLIPS),
     "type": NEW(["stable_diffusion", "sd3", "wan", "ltxv", "hunyuan_video", "flux"])}, ["CLIP"], display="Load CLIP")
node("VAELoader", "loaders", {"vae_name": NEW(VAES)}, ["VAE"], display="Load VAE")
node("CLIPTextEncode", "conditioning", {"text": T("STRING", multiline=True, dynamicPrompts=True),
     "clip": T("CLIP")}, ["CONDITIONING"], display="CLIP Text Encode (Prompt)")
node("EmptyLatentImage", "latent", {"width": T("INT", default=512, **SIZE), "height": T("INT", default=512, **SIZE),
     "batch_size": T("INT", default=1, min=1, max=4096)}, ["LATENT"], display="Empty Latent Image")
node("EmptyHunyuanLatentVideo", "latent/video", {"width": T("INT", default=848, min=16, max=16384, step=16),
     "height": T("INT", default=480, min=16, max=16384, step=16), "length": T("INT", default=25, min=1, max=16384, step=4),
     "batch_size": T("INT", default=1, min=1, max=4096)}, ["LATENT"])
node("KSampler", "sampling", {"model": T("MODEL"),
     "seed": T("INT", default=0, min=0, max=0xffffffffffffffff, control_after_generate=True),
     "steps": T("INT", default=20, min=1, max=10000), "cfg": T("FLOAT", default=8.0, min=0.0, max=100.0, step=0.1, round=0.01),
     "sampler_name": [SAMPLERS, {}], "scheduler": NEW(SCHEDULERS), "positive": T("CONDITIONING"),
     "negative": T("CONDITIONING"), "latent_image": T("LATENT"),
     "denoise": T("FLOAT", default=1.0, min=0.0, max=1.0, step=0.01)}, ["LATENT"])
node("VAEDecode", "latent", {"samples": T("LATENT"), "vae": T("VAE")}, ["IMAGE"], display="VAE Decode")
node("VAEEncode", "latent", {"pixels": T("IMAGE"), "vae": T("VAE")}, ["LATENT"], display="VAE Encode")
node("LoadImage", "image", {"image": [[], {"image_upload": True}]}, ["IMAGE", "MASK"], display="Load Image")
node("SaveImage", "image", {"images": T("IMAGE"), "filename_prefix": T("STRING", default="ComfyUI")}, [],
     output_node=True, display="Save Image")
node("CreateVideo", "image/video", {"images": T("IMAGE"), "fps": T("FLOAT", default=30.0, min=1.0, max=120.0, step=1.0)},
     ["VIDEO"], opt={"audio": T("AUDIO")}, display="Create Video")
node("SaveVideo", "image/video", {"video": T("VIDEO"), "filename_prefix": T("STRING", default="video/ComfyUI")}, [],
     output_node=True, display="Save Video")

def object_info():
    info = json.loads(json.dumps(NODES))
    info["LoadImage"]["input"]["required"]["image"][0] = walk(INP)
    return info

# ---- what each node does -----------------------------------------------------------------------

class Stop(Exception): pass

def ksampler(a, job, nid):
    lat, steps = dict(a["latent_image"]), a["steps"]
    target, grey = colour(a["positive"]["text"]), (128, 128, 128)
    start = [round(g + (t - g) * (1 - a["denoise"])) for g, t in zip(grey, target)]
    every = max(1, steps // 5)
    for i in range(1, steps + 1):
        time.sleep(ARGS.step_seconds)
        if job["stop"]: raise Stop
        job["emit"]("progress", {"value": i, "max": steps, "prompt_id": job["id"], "node": nid})
        if i % every == 0 or i == steps:
            now = [round(s + (t - s) * i / steps) for s, t in zip(start, target)]
            send_to(job["client"], struct.pack(">II", 1, 2) + png(64, 64, now))
    lat["color"] = target
    return (lat,)

def load_image(a, job, nid):
    with open(safe(INP, a["image"]), "rb") as f: w, h = png_size(f.read())
    return ({"width": w, "height": h, "batch": 1, "frames": 1}, {"mask": a["image"], "width": w, "height": h})

def save_image(a, job, nid):
    img, res = a["images"], []
    with NAME_LOCK:
        for _ in range(img["batch"] * img["frames"]):
            path, sub, name = out_name(a["filename_prefix"], "png")
            with open(path, "wb") as f:
                f.write(png(img["width"], img["height"], img.get("color", (0, 0, 0)), json.dumps(job["prompt"])))
            res.append({"filename": name, "subfolder": sub, "type": "output"})
    return {"images": res}

def save_video(a, job, nid):
    v = a["video"]; img = v["images"]
    with NAME_LOCK:
        path, sub, name = out_name(a["filename_prefix"], "mkv")
        write_mkv(path, img["width"], img["height"], img["batch"] * img["frames"], v["fps"], img.get("color", (0, 0, 0)))
    return {"images": [{"filename": name, "subfolder": sub, "type": "output"}], "animated": [True]}

FUNCS = {
    "CheckpointLoaderSimple": lambda a, j, n: tuple({"kind": k, "name": a["ckpt_name"]} for k in ("model", "clip", "vae")),
    "UNETLoader": lambda a, j, n: ({"kind": "model", "name": a["unet_name"], "dtype": a["weight_dtype"]},),
    "CLIPLoader": lambda a, j, n: ({"kind": "clip", "name": a["clip_name"], "type": a["type"]},),
    "VAELoader": lambda a, j, n: ({"kind": "vae", "name": a["vae_name"]},),
    "CLIPTextEncode": lambda a, j, n: ({"text": a["text"], "clip": a["clip"]["name"]},),
    "EmptyLatentImage": lambda a, j, n: ({"width": a["width"], "height": a["height"], "batch": a["batch_size"], "frames": 1},),
    "EmptyHunyuanLatentVideo": lambda a, j, n: ({"width": a["width"], "height": a["height"], "batch": a["batch_size"],
                                                  "frames": a["length"]},),
    "KSampler": ksampler,
    "VAEDecode": lambda a, j, n: (dict(a["samples"]),),
    "VAEEncode": lambda a, j, n: ({k: a["pixels"][k] for k in ("width", "height", "batch", "frames")},),
    "LoadImage": load_image,
    "SaveImage": save_image,
    "CreateVideo": lambda a, j, n: ({"images": a["images"], "fps": a["fps"]},),
    "SaveVideo": save_video,
}

# ---- checking a prompt ------------------------------------------------------------------------------

def is_link(v): return isinstance(v, list) and len(v) == 2 and isinstance(v[0], (str, int)) and isinstance(v[1], int)

def fail(t, msg, details=""):
    return {"error": {"type": t, "message": msg, "details": details, "extra_info": {}}, "node_errors": {}}

def reach(prompt, nid, seen, order):
    """Post-order walk from an output node: every node it needs, dependencies first."""
    if nid in seen: return
    seen.add(nid)
    for v in (prompt[nid].get("inputs") or {}).values():
        if is_link(v) and str(v[0]) in prompt: reach(prompt, str(v[0]), seen, order)
    order.append(nid)

def check(prompt, nid):
    ct = prompt[nid]["class_type"]; d = NODES[ct]; inputs = prompt[nid].get("inputs") or {}
    errs, vals = [], {}
    for name, spec in [*d["input"]["required"].items(), *d["input"]["optional"].items()]:
        t, o = spec[0], spec[1]
        def e(typ, msg, det): errs.append({"type": typ, "message": msg, "details": det, "extra_info": {
            "input_name": name, "input_config": spec, "received_value": inputs.get(name)}})
        if name not in inputs:
            if name in d["input"]["required"]: e("required_input_missing", "Required input is missing", name)
            continue
        v = inputs[name]
        if is_link(v):
            src = str(v[0])
            if src not in prompt: e("bad_linked_input", "Linked node does not exist", f"{name}: node '{src}' is not in the prompt")
            else:
                so = NODES[prompt[src]["class_type"]]["output"]
                want = t if isinstance(t, str) else "COMBO"
                if not 0 <= v[1] < len(so): e("bad_linked_input", "Bad linked input", f"{name}: node '{src}' has no output {v[1]}")
                elif want != so[v[1]] and "*" not in (want, so[v[1]]):
                    e("return_type_mismatch", "Return type mismatch between linked nodes",
                      f"{name}, received_type({so[v[1]]}) mismatch input_type({want})")
            vals[name] = ("link", src, v[1])
            continue
        if ct == "LoadImage" and name == "image":
            try: ok = isinstance(v, str) and os.path.isfile(safe(INP, v))
            except (PermissionError, ValueError): ok = False
            if not ok: e("custom_validation_failed", "Custom validation failed for node", f"image - Invalid image file: {v}")
        elif isinstance(t, list) or t == "COMBO":
            opts = t if isinstance(t, list) else o.get("options", [])
            if v not in opts: e("value_not_in_list", "Value not in list", f"{name}: '{v}' not in {opts!r}")
        elif t in ("INT", "FLOAT"):
            try: v = int(v) if t == "INT" else float(v)
            except (TypeError, ValueError) as ex:
                e("invalid_input_type", f"Failed to convert an input value to a {t} value", f"{name}, {v!r}, {ex}"); continue
            if "min" in o and v < o["min"]: e("value_smaller_than_min", f"Value {v} smaller than min of {o['min']}", name)
            if "max" in o and v > o["max"]: e("value_bigger_than_max", f"Value {v} bigger than max of {o['max']}", name)
        elif t == "STRING":
            if isinstance(v, (dict, list)): e("invalid_input_type", "Failed to convert an input value to a STRING value", name)
            v = str(v)
        else: e("invalid_input_type", f"Input {name} must be linked to a node giving {t}", name)
        vals[name] = v
    return vals, errs

def validate(prompt):
    """(None, job parts) if it can run, else (error body, None)."""
    if not isinstance(prompt, dict) or not prompt: return fail("invalid_prompt", "Prompt is not a dict with nodes"), None
    for nid, n in prompt.items():
        ct = n.get("class_type") if isinstance(n, dict) else None
        if ct is None: return fail("invalid_prompt", "Cannot execute because a node is missing the class_type property.", f"Node ID '#{nid}'"), None
        if ct not in NODES: return fail("invalid_prompt", f"Cannot execute because node {ct} does not exist.", f"Node ID '#{nid}'"), None
    key = lambda k: (0, int(k), "") if k.isdigit() else (1, 0, k)
    outs = sorted((k for k, n in prompt.items() if NODES[n["class_type"]]["output_node"]), key=key)
    if not outs: return fail("prompt_no_outputs", "Prompt has no outputs"), None
    errors, vals, order, seen = {}, {}, [], set()
    for o in outs:
        mine = []
        reach(prompt, o, set(), mine)
        for nid in mine:
            if nid not in vals:
                vals[nid], es = check(prompt, nid)
                if es: errors[nid] = {"errors": es, "dependent_outputs": [], "class_type": prompt[nid]["class_type"]}
            if nid in errors: errors[nid]["dependent_outputs"].append(o)
        reach(prompt, o, seen, order)
    if errors:
        body = fail("prompt_outputs_failed_validation", "Prompt outputs failed validation")
        body["node_errors"] = errors
        return body, None
    return None, {"vals": vals, "order": order, "outputs": outs}

# ---- the queue and its worker -------------------------------------------------------------------------

COND = threading.Condition()
PENDING, HISTORY, STATE = [], {}, {"running": None, "number": 0}
WS, WSL = {}, threading.Lock()

def remaining():
    with COND: return len(PENDING) + (1 if STATE["running"] else 0)

def entry(j): return [j["number"], j["id"], j["prompt"], j["extra"], j["outputs"]]

def ws_send(h, msg):
    data, op = (msg, 2) if isinstance(msg, bytes) else (json.dumps(msg).encode(), 1)
    n = len(data)
    head = bytes([0x80 | op]) + (bytes([n]) if n < 126 else b"\x7e" + struct.pack(">H", n) if n < 65536
                                 else b"\x7f" + struct.pack(">Q", n))
    with h.ws_lock: h.connection.sendall(head + data)

def send_to(cid, msg, everyone=False):
    with WSL: hs = [h for c, s in WS.items() if everyone or c == cid for h in s]
    for h in hs:
        try: ws_send(h, msg)
        except OSError: pass

def status_msg(sid=None):
    d = {"status": {"exec_info": {"queue_remaining": remaining()}}}
    if sid: d["sid"] = sid
    return {"type": "status", "data": d}

def broadcast_status(): send_to(None, status_msg(), everyone=True)

def now_ms(): return int(time.time() * 1000)

def run(job):
    pid, msgs = job["id"], []
    def emit(t, d, keep=False):
        send_to(job["client"], {"type": t, "data": d})
        if keep: msgs.append([t, d])
    job["emit"] = emit
    emit("execution_start", {"prompt_id": pid, "timestamp": now_ms()}, True)
    emit("execution_cached", {"nodes": [], "prompt_id": pid, "timestamp": now_ms()}, True)
    res, outputs, done, nid = {}, {}, [], None
    try:
        for nid in job["order"]:
            if job["stop"]: raise Stop
            ct = job["prompt"][nid]["class_type"]
            emit("executing", {"node": nid, "display_node": nid, "prompt_id": pid})
            args = {k: res[v[1]][v[2]] if isinstance(v, tuple) else v for k, v in job["vals"][nid].items()}
            r = FUNCS[ct](args, job, nid)
            if NODES[ct]["output_node"]:
                outputs[nid] = r
                emit("executed", {"node": nid, "display_node": nid, "output": r, "prompt_id": pid})
            else: res[nid] = r
            done.append(nid)
        ok, end = True, ("execution_success", {"prompt_id": pid, "timestamp": now_ms()})
    except Exception as ex:
        where = {"prompt_id": pid, "node_id": nid, "node_type": job["prompt"][nid]["class_type"] if nid else None,
                 "executed": done, "timestamp": now_ms()}
        ok, end = False, ("execution_interrupted", where) if isinstance(ex, Stop) else ("execution_error", dict(where,
            exception_message=str(ex), exception_type=type(ex).__name__, traceback=[], current_inputs={}, current_outputs={}))
    msgs.append(list(end))
    with COND:  # history first, so a client that reacts to the end message finds it
        HISTORY[pid] = {"prompt": entry(job), "outputs": outputs, "meta": {},
                        "status": {"status_str": "success" if ok else "error", "completed": ok, "messages": msgs}}
    emit(*end)
    if ok: emit("executing", {"node": None, "prompt_id": pid})

def worker():
    while True:
        with COND:
            while not PENDING: COND.wait()
            STATE["running"] = job = PENDING.pop(0)
        broadcast_status()
        try: run(job)
        except Exception as ex: print("job failed:", ex, file=sys.stderr)
        with COND: STATE["running"] = None
        broadcast_status()

# ---- HTTP ------------------------------------------------------------------------------------

def sysstats():
    mem = {}
    try:
        for line in open("/proc/meminfo"): k, _, v = line.partition(":"); mem[k] = int(v.split()[0]) * 1024
    except (OSError, ValueError, IndexError): pass
    total, j = int(ARGS.vram_gb * 1e9), STATE["running"]
    used = 0 if not j else 2_000_000_000 + sum(  # a rough guess from the running job's latent sizes
        n["width"] * n["height"] * n.get("length", 1) * 64 for n in j["vals"].values()
        if isinstance(n.get("width"), int) and isinstance(n.get("height"), int) and isinstance(n.get("length", 1), int))
    return {"system": {"os": os.name, "ram_total": mem.get("MemTotal", 0), "ram_free": mem.get("MemAvailable", 0),
                       "comfyui_version": "0.0.0-stand-in", "python_version": sys.version, "argv": sys.argv},
            "devices": [{"name": "cuda:0 Stand-in GPU : native", "type": "cuda", "index": 0,
                         "vram_total": total, "vram_free": max(0, total - used)}]}

def problem(t, msg): return {"error": {"type": t, "message": msg}}

class H(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    def log_message(self, fmt, *a): pass
    def do_GET(self): self.route("GET")
    def do_POST(self): self.route("POST")

    def reply(self, code, body, ct="application/json"):
        if not isinstance(body, bytes): body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", ct); self.send_header("Content-Length", str(len(body)))
        self.end_headers(); self.wfile.write(body)

    def file(self, path):
        if not os.path.isfile(path): return self.reply(404, problem("not_found", "No such file"))
        with open(path, "rb") as f: self.reply(200, f.read(), ctype(path))

    def route(self, method):
        u = urlsplit(self.path)
        q = {k: v[-1] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        n = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(n) if n else b""
        p = u.path[4:] if u.path.startswith("/api/") else u.path
        try: self.dispatch(method + " " + p, q, body)
        except PermissionError as ex: self.reply(403, problem("forbidden", str(ex)))
        except (ValueError, KeyError, TypeError, AttributeError) as ex: self.reply(400, problem("bad_request", str(ex)))

    def dispatch(self, r, q, body):
        js = lambda: json.loads(body) if body.strip() else {}
        if r == "GET /": return self.reply(200, b"<!doctype html><title>ComfyUI stand-in</title><p>ComfyUI stand-in</p>", "text/html")
        if r == "GET /ws": return self.websocket(q)
        if r == "GET /system_stats": return self.reply(200, sysstats())
        if r == "GET /object_info": return self.reply(200, object_info())
        if r == "GET /userdata":
            d = wf_dir() if q.get("dir") == "workflows" else safe(USER, q.get("dir", ""))
            return self.reply(200, walk(d)) if os.path.isdir(d) else self.reply(404, problem("not_found", "No such folder"))
        if r.startswith("GET /userdata/"):
            rel = unquote(r[14:])
            return self.file(safe(wf_dir(), rel[10:]) if rel.startswith("workflows/") else safe(USER, rel))
        if r == "GET /prompt": return self.reply(200, {"exec_info": {"queue_remaining": remaining()}})
        if r == "POST /prompt": return self.post_prompt(js())
        if r == "GET /queue":
            with COND: return self.reply(200, {"queue_running": [entry(STATE["running"])] if STATE["running"] else [],
                                               "queue_pending": [entry(j) for j in PENDING]})
        if r == "POST /queue":
            b = js()
            with COND:
                if b.get("clear"): PENDING.clear()
                gone = set(b.get("delete") or [])
                PENDING[:] = [j for j in PENDING if j["id"] not in gone]
            broadcast_status()
            return self.reply(200, {})
        if r == "POST /interrupt":
            b = js()
            with COND:
                j = STATE["running"]
                if j and b.get("prompt_id") in (None, "", j["id"]): j["stop"] = True
            return self.reply(200, {})
        if r == "GET /history":
            with COND: items = list(HISTORY.items())
            n = int(q.get("max_items") or len(items))
            return self.reply(200, dict(items[len(items) - n:] if n > 0 else []))
        if r.startswith("GET /history/"):
            pid = unquote(r[13:])
            with COND: return self.reply(200, {pid: HISTORY[pid]} if pid in HISTORY else {})
        if r == "GET /view":
            base = {"output": OUT, "input": INP, "temp": TEMP}[q.get("type") or "output"]
            return self.file(safe(base, q.get("subfolder", ""), q["filename"]))
        if r == "POST /upload/image": return self.upload(body)
        if r == "GET /internal/files/output":  # the output folder's own files, not its sub-folders'
            fs = [f for f in os.listdir(OUT) if os.path.isfile(os.path.join(OUT, f))]
            return self.reply(200, sorted(fs, key=lambda f: os.path.getmtime(os.path.join(OUT, f)), reverse=True))
        self.reply(404, problem("not_found", "Not found: " + r))

    def post_prompt(self, b):
        prompt, cid = b.get("prompt"), b.get("client_id")
        err, parts = validate(prompt)
        if err: return self.reply(400, err)
        extra = dict(b.get("extra_data") or {}, **({"client_id": cid} if cid else {}))
        with COND:
            num = STATE["number"]; STATE["number"] += 1
            job = {"id": str(uuid.uuid4()), "number": num, "prompt": prompt, "extra": extra, "client": cid,
                   "stop": False, **parts}
            PENDING.append(job); COND.notify()
        broadcast_status()
        self.reply(200, {"prompt_id": job["id"], "number": num, "node_errors": {}})

    def upload(self, body):
        msg = BytesParser(policy=policy.HTTP).parsebytes(
            b"Content-Type: " + self.headers.get("Content-Type", "").encode() + b"\r\n\r\n" + body)
        fields, image = {}, None
        for part in msg.iter_parts():
            name, data = part.get_param("name", header="content-disposition"), part.get_payload(decode=True) or b""
            if name == "image" and part.get_filename(): image = (part.get_filename(), data)
            else: fields[name] = data.decode("utf-8", "replace")
        if not image: raise ValueError("no image file in the form")
        kind = fields.get("type") or "input"
        sub = fields.get("subfolder", "").strip("/")
        folder = safe({"input": INP, "temp": TEMP, "output": OUT}[kind], sub); os.makedirs(folder, exist_ok=True)
        fname = stem = os.path.basename(image[0].replace("\\", "/")) or "upload.png"
        i, (stem, dot, ext) = 1, (stem.rpartition(".") if "." in stem else (stem, "", ""))
        while fields.get("overwrite", "").lower() not in ("true", "1") and os.path.exists(os.path.join(folder, fname)):
            fname = f"{stem} ({i}){dot}{ext}"; i += 1
        with open(safe(folder, fname), "wb") as f: f.write(image[1])
        self.reply(200, {"name": fname, "subfolder": sub, "type": kind})

    def websocket(self, q):
        key = self.headers.get("Sec-WebSocket-Key")
        if not key: return self.reply(400, problem("bad_request", "WebSocket upgrade expected"))
        self.send_response(101)
        self.send_header("Upgrade", "websocket"); self.send_header("Connection", "Upgrade")
        self.send_header("Sec-WebSocket-Accept", base64.b64encode(hashlib.sha1(
            (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").encode()).digest()).decode())
        self.end_headers(); self.wfile.flush()
        self.close_connection, self.ws_lock, rd = True, threading.Lock(), self.rfile.read
        sid = q.get("clientId") or uuid.uuid4().hex
        with WSL: WS.setdefault(sid, set()).add(self)
        try:
            ws_send(self, status_msg(sid))
            while len(head := rd(2)) == 2:
                op, n = head[0] & 15, head[1] & 127
                if n >= 126: n = int.from_bytes(rd(2 if n == 126 else 8), "big")
                mask, data = rd(4) if head[1] & 128 else b"", rd(n)
                if len(data) < n: break
                if mask and n:
                    data = (int.from_bytes(data, "big") ^ int.from_bytes((mask * (n // 4 + 1))[:n], "big")).to_bytes(n, "big")
                if op == 9:
                    with self.ws_lock: self.connection.sendall(bytes([0x8A, min(n, 125)]) + data[:125])
                elif op == 8:
                    with self.ws_lock: self.connection.sendall(bytes([0x88, len(data[:2])]) + data[:2])
                    break
        except OSError: pass
        finally:
            with WSL:
                WS.get(sid, set()).discard(self)
                if not WS.get(sid): WS.pop(sid, None)

def main():
    for d in (OUT, INP, USER): os.makedirs(d, exist_ok=True)
    example = os.path.join(INP, "example.png")
    if not os.path.exists(example):
        with open(example, "wb") as f: f.write(png(64, 64, colour("example")))
    threading.Thread(target=worker, daemon=True).start()
    ThreadingHTTPServer.request_queue_size = 64
    srv = ThreadingHTTPServer((ARGS.listen, ARGS.port), H)
    print(f"ComfyUI stand-in on http://{ARGS.listen}:{ARGS.port} (output {OUT}, input {INP}, workflows {wf_dir()})", flush=True)
    try: srv.serve_forever()
    except KeyboardInterrupt: pass

if __name__ == "__main__":
    main()
