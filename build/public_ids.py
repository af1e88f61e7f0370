#!/usr/bin/env python3
"""Pins every resource that exists in the given res folders to its value in the app's R.java.

Usage: public_ids.py R.java OUT_RES_DIR RES_DIR...
Writes OUT_RES_DIR/values/public.xml (and ids.xml declaring every R.id) for aapt, so that the
resource table aapt builds matches the ids compiled into the given R class.
"""
import os, re, sys
import xml.etree.ElementTree as ET

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "attr": "attr", "bool": "bool", "integer": "integer", "string-array": "array",
              "integer-array": "array", "array": "array", "plurals": "plurals", "drawable": "drawable"}


def read_r(path):
    ids, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2)) & 0xffffffff
    return ids


def found(res_dirs):
    names = set()
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for sub in os.listdir(res):
            kind = sub.split("-")[0]
            folder = os.path.join(res, sub)
            for f in os.listdir(folder):
                path = os.path.join(folder, f)
                if kind != "values":
                    names.add((kind, f.split(".")[0]))
                    if f.endswith(".xml"):
                        for m in re.finditer(r'@\+id/(\w+)', open(path, encoding="utf-8").read()):
                            names.add(("id", m.group(1)))
                    continue
                for el in ET.parse(path).getroot().iter():
                    name = el.get("name")
                    if not name:
                        continue
                    kind2 = el.get("type") if el.tag == "item" else VALUE_TAGS.get(el.tag)
                    if kind2:
                        names.add((kind2, name))
    return names


def main():
    ids = read_r(sys.argv[1])
    out = os.path.join(sys.argv[2], "values")
    os.makedirs(out, exist_ok=True)
    names = found(sys.argv[3:])
    with open(os.path.join(out, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for kind, name in sorted(ids):
            if kind == "id":
                f.write('  <item type="id" name="%s"/>\n' % name)
                names.add(("id", name))
        f.write("</resources>\n")
    with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for kind, name in sorted(names):
            value = ids.get((kind, name.replace(".", "_")))
            if value is not None:
                f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
        f.write("</resources>\n")


main()
