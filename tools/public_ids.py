#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the first commit's R.java, so that each resource
written under src/main/res gets the id that R.java gives it. Run by the build before aapt."""
import glob, os, re, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, 'src/main/res')
r_java = open(os.path.join(root, 'src/main/java/com/cyrato/guandan/R.java'), encoding='utf-8').read()

ids = {}
for block in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', r_java, re.S):
    kind = block.group(1)
    if kind != 'styleable':
        ids[kind] = re.findall(r'int (\w+)=(0x[0-9a-f]+);', block.group(2))

files = {}
for path in glob.glob(os.path.join(res, '*', '*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    files.setdefault(folder, set()).add(os.path.basename(path).split('.')[0])

tags = {'string': 'string', 'string-array': 'array', 'array': 'array', 'integer-array': 'array', 'style': 'style',
        'color': 'color', 'dimen': 'dimen', 'attr': 'attr'}
values = {}
for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
    if os.path.basename(path) in ('public.xml', 'ids.xml'):
        continue
    for tag, name in re.findall(r'<(string-array|integer-array|string|array|style|color|dimen|attr)\s[^>]*?name="([^"]+)"',
                                open(path, encoding='utf-8').read()):
        values.setdefault(tags[tag], {})[name.replace('.', '_')] = name

out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by tools/public_ids.py from R.java: do not edit. -->', '<resources>']
for kind, entries in ids.items():
    for name, value in entries:
        if kind == 'id':
            real = name
        elif kind in files or kind in ('anim', 'drawable', 'layout', 'raw'):
            real = name if name in files.get(kind, ()) else None
        else:
            real = values.get(kind, {}).get(name)
        if real:
            out.append('    <public type="%s" name="%s" id="%s"/>' % (kind, real, value))
out.append('</resources>')
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(out) + '\n')
id_lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
id_lines += ['    <item type="id" name="%s"/>' % name for name, _ in ids['id']]
open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8').write('\n'.join(id_lines + ['</resources>']) + '\n')
