#!/usr/bin/env python3
"""Works out the flat list of Android and Kotlin Multiplatform libraries for libs/pom.xml.

Maven can't resolve the AAR graph itself (clashing exact-version ranges in androidx POMs, Kotlin
Multiplatform roots that name their Android artifact only in Gradle module metadata), so this reads
the Gradle module metadata and POMs of the roots in roots.txt, takes the highest version asked for
each module, as Gradle does, and rewrites the generated part of pom.xml. Run it when roots.txt
changes: python3 libs/resolve.py
Lines of roots.txt: group:artifact:version (a root), =group:artifact:version (a pin), !group:artifact
(left out).
"""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET
from functools import lru_cache
REPO = "https://repo.maven.apache.org/maven2"
CACHE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "target", "resolve-cache")

def fetch(path):
    os.makedirs(CACHE, exist_ok=True)
    f = os.path.join(CACHE, path.replace("/", "_"))
    if os.path.exists(f):
        d = open(f, "rb").read()
        return None if d == b"404" else d
    try:
        d = urllib.request.urlopen(f"{REPO}/{path}", timeout=30).read()
    except Exception:
        d = None
    open(f, "wb").write(d if d is not None else b"404")
    return d

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ""))
        else:
            m = re.match(r"([a-z]+)(\d*)", p.lower())
            rank = {"alpha": 0, "beta": 0.5, "rc": 0.8}.get(m.group(1) if m else "", 1) if m else 1
            out.append((rank, int(m.group(2)) if m and m.group(2) else 0, p))
    return out

def gpath(g, a, v, ext): return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"

def clean(v):
    if v is None: return None
    v = v.strip()
    m = re.match(r"^[\[\(]([^,\]\)]*)(,([^\]\)]*))?[\]\)]$", v)
    if m: v = m.group(1) or m.group(3)
    return v

@lru_cache(None)
def pom(g, a, v):
    d = fetch(gpath(g, a, v, "pom"))
    if d is None: return None
    d = re.sub(rb'xmlns="[^"]+"', b"", d, count=1)
    return ET.fromstring(d)

def pomprops(g, a, v):
    root = pom(g, a, v); props = {}
    if root is None: return props, {}, "jar", []
    par = root.find("parent")
    deps_mgmt = {}
    if par is not None:
        pp, pm, _, _ = pomprops(par.findtext("groupId"), par.findtext("artifactId"), par.findtext("version"))
        props.update(pp); deps_mgmt.update(pm)
        props["project.parent.version"] = par.findtext("version")
    props["project.version"] = v; props["pom.version"] = v; props["version"] = v
    props["project.groupId"] = g
    pr = root.find("properties")
    if pr is not None:
        for c in pr: props[c.tag] = (c.text or "").strip()
    def sub(s):
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
            if s2 == s: break
            s = s2
        return s
    dm = root.find("dependencyManagement/dependencies")
    if dm is not None:
        for d in dm:
            gg, aa, vv = sub(d.findtext("groupId")), sub(d.findtext("artifactId")), sub(d.findtext("version"))
            if d.findtext("scope") == "import":
                _, m2, _, _ = pomprops(gg, aa, vv); deps_mgmt.update(m2)
            else:
                deps_mgmt[(gg, aa)] = vv
    deps = []
    ds = root.find("dependencies")
    if ds is not None:
        for d in ds:
            if (d.findtext("scope") or "compile") not in ("compile", "runtime"): continue
            if (d.findtext("optional") or "false").strip() == "true": continue
            gg, aa = sub(d.findtext("groupId")), sub(d.findtext("artifactId"))
            vv = sub(d.findtext("version")) if d.findtext("version") else deps_mgmt.get((gg, aa))
            deps.append((gg, aa, clean(vv), d.findtext("type") or "jar"))
    return props, deps_mgmt, sub(root.findtext("packaging") or "jar"), deps

def score(var):
    at = var.get("attributes", {})
    if at.get("org.gradle.category", "library") != "library": return -1
    if at.get("org.gradle.docstype") or at.get("org.gradle.usage") in ("kotlin-api",): return -1
    plat = at.get("org.jetbrains.kotlin.platform.type")
    use = at.get("org.gradle.usage", "")
    s = 0
    if "runtime" in use: s += 10
    elif "api" in use: s += 5
    else: return -1
    if plat == "androidJvm": s += 100
    elif plat == "jvm": s += 50
    elif plat is None: s += 60
    else: return -1
    if at.get("com.android.build.api.attributes.BuildTypeAttr", "release") != "release": return -1
    if at.get("org.gradle.jvm.environment") == "standard-jvm" and plat is None: s -= 20
    if at.get("org.gradle.jvm.environment") == "android": s += 30
    if "hostJvm" in var.get("name", "") or "desktop" in var.get("name", "").lower(): s -= 200
    return s

def info(g, a, v):
    """returns (redirect (g,a,v) or None, deps list, constraints, ext)"""
    d = fetch(gpath(g, a, v, "module"))
    if d:
        m = json.loads(d)
        vs = [x for x in m.get("variants", []) if score(x) >= 0]
        if vs:
            best = max(vs, key=score)
            if "available-at" in best:
                at = best["available-at"]
                return (at["group"], at["module"], at["version"]), [], [], None
            deps = []
            for dd in best.get("dependencies", []):
                ver = dd.get("version", {})
                vv = ver.get("strictly") or ver.get("requires") or ver.get("prefer")
                deps.append((dd["group"], dd["module"], clean(vv), None))
            cons = [(c["group"], c["module"], clean((c.get("version") or {}).get("strictly") or (c.get("version") or {}).get("requires"))) for c in best.get("dependencyConstraints", [])]
            files = best.get("files", [])
            ext = None
            for f in files:
                if f["name"].endswith(".aar"): ext = "aar"
                elif f["name"].endswith(".jar") and ext is None: ext = "jar"
            if not files: ext = "none"
            return None, deps, cons, ext
    if pom(g, a, v) is None:
        print(f"MISSING {g}:{a}:{v}", file=sys.stderr)
        return None, [], [], "missing"
    _, _, pk, deps = pomprops(g, a, v)
    ext = "aar" if pk == "aar" else ("none" if pk == "pom" else "jar")
    return None, [(x[0], x[1], x[2], None) for x in deps if x[2]], [], ext

def resolve(roots, pins, skip):
    sel = dict(pins)
    for g, a, v in roots: sel.setdefault((g, a), v)
    while True:
        changed = False
        seen = set(); order = []; exts = {}; stack = [(g, a) for g, a, v in roots]; cons = {}; redirect = {}
        while stack:
            ga = stack.pop(0)
            if ga in seen or ga in skip: continue
            seen.add(ga); v = sel[ga]
            red, deps, cs, ext = info(ga[0], ga[1], v)
            if red:
                redirect[ga] = red
                t = (red[0], red[1])
                if t not in pins and (t not in sel or vkey(red[2]) > vkey(sel[t])): sel[t] = red[2]; changed = changed or t in seen
                stack.append(t); continue
            exts[ga] = ext; order.append(ga)
            for g2, a2, v2, _ in deps:
                t = (g2, a2)
                if t in skip: continue
                if v2 and t not in pins and (t not in sel or vkey(v2) > vkey(sel[t])):
                    if t in seen: changed = True
                    sel[t] = v2
                stack.append(t)
            for g2, a2, v2 in cs:
                if v2: cons.setdefault((g2, a2), []).append(v2)
        for t, vs in cons.items():
            if t in seen and t not in pins:
                mx = max(vs, key=vkey)
                if vkey(mx) > vkey(sel[t]): sel[t] = mx; changed = True
        if not changed: break
    return [(g, a, sel[(g, a)], exts[(g, a)]) for g, a in sorted(order) if exts[(g, a)] not in ("none",)]

DEP = """      <dependency>
        <groupId>{}</groupId>
        <artifactId>{}</artifactId>
        <version>{}</version>{}
        <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
      </dependency>
"""

if __name__ == "__main__":
    here = os.path.dirname(os.path.abspath(__file__))
    roots, pins, skip = [], {}, set()
    for line in open(os.path.join(here, "roots.txt")):
        line = line.split("#")[0].strip()
        if not line: continue
        if line.startswith("!"):
            g, a = line[1:].split(":")[:2]; skip.add((g, a)); continue
        pin = line.startswith("=")
        g, a, v = line.lstrip("=").split(":")
        if pin: pins[(g, a)] = v
        else: roots.append((g, a, v))
    deps = "".join(DEP.format(g, a, v, "\n        <type>aar</type>\n        <scope>provided</scope>" if e == "aar" else "")
                   for g, a, v, e in resolve(roots, pins, skip))
    path = os.path.join(here, "pom.xml")
    pom_text = open(path).read()
    start, end = "<!-- generated by resolve.py -->\n", "      <!-- end of generated -->"
    pom_text = pom_text[:pom_text.index(start) + len(start)] + deps + pom_text[pom_text.index(end):]
    open(path, "w").write(pom_text)
