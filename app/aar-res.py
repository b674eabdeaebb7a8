#!/usr/bin/env python3
"""aar-res.py DEPS OUT FRAMEWORK_RES_APK: copies the res/ folders of the AARs (aars/target/deps) into app/target/aar-res/<aar>/res, written so that
Debian's aapt (Android 10's aapt 1) reads them: <id> tags become <item type="id">, <macro> and resources that name
framework attributes newer than its framework-res.apk are dropped (so are folders for API levels past 29), macros are expanded, ids are declared where layouts name them, a styleable's repeated attribute is kept
once. Prints '-S dir' for each and writes the AARs' packages (for --extra-packages) to packages.txt."""
import os, re, subprocess, sys, zipfile
deps, out = sys.argv[1], sys.argv[2]
dump = subprocess.run(['aapt', 'dump', 'resources', sys.argv[3]], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', dump))
packages, args, newer_attrs = [], [], set()
for aar in sorted(f for f in (os.listdir(deps) if os.path.isdir(deps) else []) if f.endswith('.aar')):
    name = aar[:-4]
    with zipfile.ZipFile(os.path.join(deps, aar)) as z:
        macros = {}
        for e in z.namelist():
            if e.startswith('res/values') and e.endswith('.xml'):
                for mname, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', z.read(e).decode('utf-8'), re.S):
                    macros[mname] = value.strip()
        manifest = z.read('AndroidManifest.xml').decode() if 'AndroidManifest.xml' in z.namelist() else ''
        entries = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')
                   and not any(int(v) > 29 for v in re.findall(r'-v(\d+)', e.split('/')[1]))]
        if not entries:
            continue
        m = re.search(r'package="([^"]+)"', manifest)
        if m:
            packages.append(m.group(1))
        for e in entries:
            data = z.read(e)
            target = os.path.join(out, name, e)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            if e.endswith('.xml'):
                text = data.decode('utf-8')
                text = re.sub(r'<id ([^>]*?)/>', r'<item type="id" \1/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
                text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
                if '/res/layout' in '/' + e:
                    text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'<macro [^>]*>.*?</macro>', '', text, flags=re.S)
                text = re.sub(r'<macro [^>]*/>', '', text)
                def styleable(m):
                    seen, lines = set(), []
                    for line in m.group(0).split('\n'):
                        a = re.search(r'<attr [^>]*name="([^"]+)"', line)
                        if a and a.group(1) in seen:
                            continue
                        if a and known and a.group(1).startswith('android:') and a.group(1)[8:] not in known:
                            # a local attr android_X keeps the styleable's field name (X_android_X)
                            newer_attrs.add(a.group(1)[8:])
                            line = '<attr name="android_%s"/>' % a.group(1)[8:]
                        if a:
                            seen.add(a.group(1))
                        lines.append(line)
                    return '\n'.join(lines)
                text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
                if known:
                    def newer(m):
                        return '' if any(a not in known for a in re.findall(r'android:(\w+)', m.group(0))) else m.group(0)
                    text = re.sub(r'<item name="android:\w+"[^>]*>.*?</item>', newer, text, flags=re.S)
                    text = re.sub(r'<item name="android:\w+"[^>]*/>', newer, text)
                data = text.encode('utf-8')
            with open(target, 'wb') as f:
                f.write(data)
        args.append('-S ' + os.path.join(out, name, 'res'))
if newer_attrs:
    os.makedirs(os.path.join(out, 'framework-attrs', 'res', 'values'), exist_ok=True)
    with open(os.path.join(out, 'framework-attrs', 'res', 'values', 'attrs.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join(
            '    <attr name="android_%s" format="float|integer|reference|color|boolean|string|dimension"/>\n' % a
            for a in sorted(newer_attrs)))
    args.append('-S ' + os.path.join(out, 'framework-attrs', 'res'))
with open(os.path.join(out, 'packages.txt'), 'w') as f:
    f.write(':'.join(packages) or 'com.ixnovik.wallet')
print(' '.join(args))
