#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: the numeric ids of the app-wide id table kept in the source's
R.java / R$*.java files, for each name that src/main/res defines. Run from the project root after adding resources."""
import glob, os, re

ids = {}
for path in glob.glob('src/main/java/**/R.java', recursive=True) + glob.glob('src/main/java/**/R$*.java', recursive=True):
    kind = os.path.basename(path)[2:-5] if os.path.basename(path).startswith('R$') else None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'class (\w+)\s*\{', line)
        if m and m.group(1) != 'R':
            kind = m.group(1)
        m = re.search(r'int (\w+) = (\d+);', line)
        if m and kind:
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))

defined = {}  # (type, name as R writes it) -> name as the resources write it
# aapt takes public ids only for the base resources (src/main/res), not for the AARs' overlays, and only for
# ids declared in values (<item type="id">), not for those a layout's @+id creates
for path in glob.glob('src/main/res/*/*'):
    if path.endswith('/public.xml'):
        continue
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    name = os.path.basename(path).split('.')[0]
    if folder != 'values':
        defined[(folder, name)] = name
    if path.endswith('.xml'):
        text = open(path, encoding='utf-8', errors='replace').read()
        if folder == 'values':
            for tag, kind, n in re.findall(r'<(\w+)(?:\s+type="(\w+)")?\s+name="([\w.]+)"', text):
                t = kind or {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                defined[(t, n.replace('.', '_'))] = n

out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- written by build/public.py: the ids of the R tables in src/main/java, for the names defined -->',
       '<resources>']
for kind in sorted(ids):
    for name, value in sorted(ids[kind].items(), key=lambda x: x[1]):
        if (kind, name) in defined:
            out.append(f'    <public type="{kind}" name="{defined[(kind, name)]}" id="0x{value:08x}" />')
out.append('</resources>')
target = 'src/main/res/values/public.xml'
if len(out) > 4:
    open(target, 'w').write('\n'.join(out) + '\n')
elif os.path.exists(target):
    os.remove(target)
