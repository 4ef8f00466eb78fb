#!/usr/bin/env python3
"""Finds the source files that do not compile yet (after dropping the ones that fail, repeatedly)
and writes them into the maven-compiler-plugin <excludes> list of pom.xml. Run after build/prepare.sh."""
import glob, os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(__file__), '..'))
home = os.path.expanduser('~')
cp = ':'.join(['target/libclasses'] + sorted(glob.glob('target/deps/*.jar')) +
              [home + '/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar'])
roots = ['src/main/java', 'stubs', 'target/generated-sources/r']
files = [os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
excluded = set()
for rnd in range(60):
    left = [f for f in files if f not in excluded]
    with tempfile.TemporaryDirectory() as out:
        lst = os.path.join(out, 'files.txt')
        open(lst, 'w').write('\n'.join(left))
        p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                            '-Xmaxerrs', '100000', '-d', out + '/c', '-cp', cp, '@' + lst],
                           capture_output=True, text=True)
    bad = set()
    for line in p.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error', line)
        if m:
            bad.add(os.path.normpath(m.group(1)))
    if not bad:
        break
    excluded |= bad
    print('round', rnd, 'newly failing', len(bad), file=sys.stderr)
src = sorted(f[len('src/main/java/'):] for f in excluded if f.startswith('src/main/java/'))
other = sorted(f for f in excluded if not f.startswith('src/main/java/'))
if other:
    print('NOT in src/main/java (fix these, they are not excluded):', *other, sep='\n  ', file=sys.stderr)
pom = open('pom.xml').read()
body = ''.join('\n            <exclude>%s</exclude>' % f for f in src)
pom = re.sub(r'(<!-- First-commit files not yet compiling; this list only shrinks. -->\s*<excludes>).*?(\s*</excludes>)',
             lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(src), 'excluded', file=sys.stderr)
