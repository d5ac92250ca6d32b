#!/usr/bin/env python3
"""The Android part of the Maven build, run at generate-sources by exec-maven-plugin.

1. Stages the sources that compile: every .java/.kt file under src/main/java that build/left-out.txt does not
   name is linked into target/android/sources, which Kotlin and javac compile.
2. Unpacks each AAR that maven-dependency-plugin copied: its classes.jar (and libs/*.jar) into target/classes
   (test AARs into target/android/test-aar-classes, on surefire's class path), its res/ staged for Debian's aapt2, which links against API 29:
   folders qualified -v30 and up are dropped, and so are android: attributes that API 29 does not know.
3. Runs aapt2: R.java for the app package, for every AAR package and for the packages the code imports R from,
   the resource apk, and the merged manifest; then writes com/android/tools/test_config.properties, which
   Robolectric reads to load them.
"""
import hashlib, os, re, shutil, sqlite3, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
TOOLS_NS = 'http://schemas.android.com/tools'
APP_PACKAGE = 'radios.de.honduras.gratis'
# Packages whose R the code imports, beside the app's and the AARs'.
CODE_R_PACKAGES = ['com.garlano.itunerlib', 'com.garlano.coreprovider', 'com.garlano.coreprovider.ads',
                   'com.calsavex.ads', 'com.garlano.mytunerlib', 'com.mibefen.sdk', 'com.zalrobex.sdk.core',
                   'com.inmobi.ads']

base, target = sys.argv[1], sys.argv[2]
out = os.path.join(target, 'android')
os.makedirs(out, exist_ok=True)


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return r.stdout


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


# 1. Sources.
left_out = set()
with open(os.path.join(base, 'build', 'left-out.txt')) as f:
    for line in f:
        line = line.split('#', 1)[0].strip()
        if line:
            left_out.add(line.split()[0])
sources = fresh(os.path.join(out, 'sources'))
java_root = os.path.join(base, 'src', 'main', 'java')
for root, _, files in os.walk(java_root):
    for name in files:
        path = os.path.join(root, name)
        rel = os.path.relpath(path, base)
        if name.endswith(('.java', '.kt')) and rel not in left_out:
            dest = os.path.join(sources, os.path.relpath(path, java_root))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)

# 2. AARs.
known_attrs = set(re.findall(r'resource 0x0101\w+ attr/(\w+)', run('aapt2', 'dump', 'resources', FRAMEWORK)))
unknown_attr = re.compile(r'(android:|\?android:attr/|@android:attr/)(\w+)')


def newer_than_29(qualifiers):
    return any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) >= 30 for q in qualifiers.split('-')[1:])


def stage_res(src, dest):
    """Copies a library's res/ without what API 29's aapt2 can't link."""
    for folder in sorted(os.listdir(src)):
        if newer_than_29(folder):
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            data = open(os.path.join(src, folder, name), 'rb').read()
            if name.endswith('.xml'):
                data = strip_new_attrs(data.decode('utf-8')).encode('utf-8')
            open(os.path.join(dest, folder, name), 'wb').write(data)


def strip_new_attrs(text):
    def unknown(name):
        return name not in known_attrs
    # attributes in layouts, drawables, colours: android:lStar="..."
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), text)
    # style items and styleable entries naming such attributes
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*?(/>|>.*?</item>)', lambda m: '' if unknown(m.group(1)) else m.group(0), text, flags=re.S)
    text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: '' if unknown(m.group(1)) else m.group(0), text)
    # values that point at such attributes fall back to nothing
    text = re.sub(r'\?android:attr/(\w+)', lambda m: '@null' if unknown(m.group(1)) else m.group(0), text)
    return text


def unpack_aars(kind, classes_dir, skip=()):
    folder = os.path.join(out, 'aars', kind)
    libs = []
    if not os.path.isdir(folder):
        return libs
    os.makedirs(classes_dir, exist_ok=True)
    for name in sorted(os.listdir(folder)):
        if not name.endswith('.aar') or name in skip:
            continue
        aar = os.path.join(folder, name)
        lib = os.path.join(out, 'aar', name[:-4])
        stamp = os.path.join(lib, '.stamp')
        digest = hashlib.sha1(open(aar, 'rb').read()).hexdigest() + classes_dir
        if not (os.path.exists(stamp) and open(stamp).read() == digest):
            fresh(lib)
            with zipfile.ZipFile(aar) as z:
                z.extractall(lib)
            if os.path.isdir(os.path.join(lib, 'res')):
                stage_res(os.path.join(lib, 'res'), os.path.join(lib, 'res-staged'))
            open(stamp, 'w').write(digest)
        jars = [os.path.join(lib, 'classes.jar')]
        if os.path.isdir(os.path.join(lib, 'libs')):
            jars += [os.path.join(lib, 'libs', j) for j in os.listdir(os.path.join(lib, 'libs')) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        # META-INF/*.kotlin_module tells Kotlin where the top-level functions live
                        if (not entry.startswith('META-INF/') or entry.endswith('.kotlin_module')) and not entry.endswith('/'):
                            z.extract(entry, classes_dir)
        libs.append(lib)
    return libs


main_names = set(os.listdir(os.path.join(out, 'aars', 'main'))) if os.path.isdir(os.path.join(out, 'aars', 'main')) else set()
main_libs = unpack_aars('main', os.path.join(target, 'classes'))
# The same classes apart for Kotlin: it can't see the nested classes of a class folder that is also its output
aar_classes = os.path.join(out, 'aar-classes')
for lib in main_libs:
    for jar in [os.path.join(lib, 'classes.jar')] + [os.path.join(lib, 'libs', j) for j in (os.listdir(os.path.join(lib, 'libs')) if os.path.isdir(os.path.join(lib, 'libs')) else []) if j.endswith('.jar')]:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(aar_classes, [e for e in z.namelist() if not e.startswith('META-INF/') or e.endswith('.kotlin_module')])
unpack_aars('test', os.path.join(out, 'test-aar-classes'), skip=main_names)


# 3. Manifest, resources, R.
def manifest_package(path):
    return ET.parse(path).getroot().get('package')


ET.register_namespace('android', ANDROID_NS)
ET.register_namespace('tools', TOOLS_NS)
A = '{%s}' % ANDROID_NS


def merged_manifest():
    """The app's manifest with the components, permissions and meta-data that the libraries declare."""
    tree = ET.parse(os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
    root = tree.getroot()
    app = root.find('application')
    by_name = {(e.tag, e.get(A + 'name')): e for e in app}
    perms = {e.get(A + 'name') for e in root.findall('uses-permission')}
    for lib in main_libs:
        path = os.path.join(lib, 'AndroidManifest.xml')
        if not os.path.exists(path):
            continue
        text = open(path).read().replace('${applicationId}', APP_PACKAGE)
        lib_root = ET.fromstring(text)
        for perm in lib_root.findall('uses-permission'):
            if perm.get(A + 'name') not in perms:
                perms.add(perm.get(A + 'name'))
                root.insert(0, perm)
        lib_app = lib_root.find('application')
        for e in (lib_app if lib_app is not None else []):
            key = (e.tag, e.get(A + 'name'))
            if key in by_name:
                have = {(c.tag, c.get(A + 'name')) for c in by_name[key]}
                for c in e:
                    if (c.tag, c.get(A + 'name')) not in have:
                        by_name[key].append(c)
            else:
                by_name[key] = e
                app.append(e)
    for e in root.iter():
        for k in [k for k in e.attrib if k.startswith('{%s}' % TOOLS_NS)]:
            del e.attrib[k]
    path = os.path.join(out, 'AndroidManifest.xml')
    tree.write(path, encoding='utf-8', xml_declaration=True)
    return path


manifest = merged_manifest()
flat = fresh(os.path.join(out, 'flat'))
overlays = []
for lib in main_libs + [base]:
    res = os.path.join(lib, 'res-staged') if lib != base else os.path.join(base, 'src', 'main', 'res')
    if os.path.isdir(res) and os.listdir(res):
        zip_out = os.path.join(flat, os.path.basename(lib) + '.zip')
        run('aapt2', 'compile', '--dir', res, '-o', zip_out)
        overlays.append(zip_out)

r_dir = fresh(os.path.join(out, 'r'))
apk = os.path.join(out, 'resources.ap_')
symbols = os.path.join(out, 'R.txt')
# Assets: each .sql file of src/main/assets becomes the SQLite database of that name (.sqlite); other files are copied.
assets_src = os.path.join(base, 'src', 'main', 'assets')
assets = fresh(os.path.join(out, 'assets'))
for name in os.listdir(assets_src) if os.path.isdir(assets_src) else []:
    if name.endswith('.sql'):
        db = sqlite3.connect(os.path.join(assets, name[:-4] + '.sqlite'))
        db.executescript(open(os.path.join(assets_src, name)).read())
        db.close()
    else:
        shutil.copy(os.path.join(assets_src, name), assets)
cmd = ['aapt2', 'link', '-I', FRAMEWORK, '--manifest', manifest, '--java', r_dir, '-o', apk,
       '--output-text-symbols', symbols, '--auto-add-overlay', '--no-version-vectors',
       '--extra-packages', ':'.join(CODE_R_PACKAGES)]
cmd += ['-A', assets]
for o in overlays:
    cmd += ['-R', o]
run(*cmd)

# Classes compiled against older ids inline them: when the ids change, the tests are compiled anew (main classes
# are, as javac recompiles everything once a source such as R.java changes).
previous = os.path.join(out, 'R.txt.previous')
if os.path.exists(previous) and open(previous).read() != open(symbols).read():
    shutil.rmtree(os.path.join(target, 'test-classes'), ignore_errors=True)
shutil.copyfile(symbols, previous)

# Each AAR's classes read their own R: it holds the symbols that the AAR's R.txt lists, with the linked values.
values = {}
for line in open(symbols):
    kind, cls, name, value = line.rstrip('\n').split(' ', 3)
    values[(cls, name)] = (kind, value)
lib_r = fresh(os.path.join(out, 'r-libs'))
for lib in main_libs:
    txt, man = os.path.join(lib, 'R.txt'), os.path.join(lib, 'AndroidManifest.xml')
    if not (os.path.exists(txt) and os.path.exists(man)) or not os.path.getsize(txt):
        continue
    package = manifest_package(man)
    classes = {}
    for line in open(txt):
        parts = line.split(' ', 3)
        if len(parts) < 4:
            continue
        key = (parts[1], parts[2])
        if key not in values and parts[1] == 'styleable':
            # an index of an android: attribute newer than API 29 reads its namesake of the library's own
            key = (parts[1], re.sub(r'_android_', '_', parts[2], count=1))
        if key in values:
            classes.setdefault(parts[1], {})[parts[2]] = values[key]
    folder = os.path.join(lib_r, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for cls in sorted(classes):
            f.write('  public static final class %s {\n' % cls)
            for name, (kind, value) in sorted(classes[cls].items()):
                if kind == 'int[]':
                    f.write('    public static final int[] %s = %s;\n' % (name, value))
                else:
                    f.write('    public static final int %s = %s;\n' % (name, value))
            f.write('  }\n')
        f.write('}\n')

config = fresh(os.path.join(out, 'test-config', 'com', 'android', 'tools'))
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_merged_assets=%s\n' % assets)
    f.write('android_custom_package=%s\n' % APP_PACKAGE)
