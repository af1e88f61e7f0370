#!/usr/bin/env python3
"""Writes plain placeholder art: one small solid PNG for each drawable that the code or the
layouts name and that src/main/res does not hold yet. The colour follows the name, so that
different pictures (and a control's states, e.g. *_pressed / *_normal) tell apart; it is kept
light so that dark text on it stays readable. Run from the project root; existing files stay."""
import colorsys, glob, hashlib, os, re, struct, zlib

RES = "src/main/res"


def png(path, rgb, size=48):
    raw = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def main():
    names = set()
    for f in glob.glob("src/main/java/**/*.java", recursive=True):
        names |= set(re.findall(r"R\.drawable\.(\w+)", open(f, encoding="utf-8").read()))
    for f in glob.glob(RES + "/*/*.xml"):
        names |= set(re.findall(r"@drawable/(\w+)", open(f, encoding="utf-8").read()))
    have = {os.path.basename(p).split(".")[0] for p in glob.glob(RES + "/drawable*/*")}
    os.makedirs(RES + "/drawable", exist_ok=True)
    for name in sorted(names - have):
        h = hashlib.md5(name.encode()).digest()
        r, g, b = colorsys.hls_to_rgb(h[0] / 255.0, 0.72, 0.55)
        if name.endswith("selector") or name == "transparent":
            shape = '<shape><solid android:color="#%s"/></shape>'
            light, dark = "ff%02x%02x%02x" % (int(r * 255), int(g * 255), int(b * 255)), "ff%02x%02x%02x" % (int(r * 160), int(g * 160), int(b * 160))
            items = ('<item android:state_pressed="true">%s</item><item android:state_selected="true">%s</item>'
                     '<item>%s</item>') % (shape % dark, shape % dark, shape % light)
            xml = shape % "00000000" if name == "transparent" else "<selector>%s</selector>" % items
            open("%s/drawable/%s.xml" % (RES, name), "w").write(
                re.sub(r"^<(\w+)", r'<\1 xmlns:android="http://schemas.android.com/apk/res/android"', xml) + "\n")
            continue
        png("%s/drawable/%s.png" % (RES, name), (int(r * 255), int(g * 255), int(b * 255)))
        print("placeholder", name)


main()
