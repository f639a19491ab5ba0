#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): AARs have no place on a plain Java class path and ship
no R class, so this unpacks each AAR that Maven copied into target/aar (target/aar-test for test-only
ones) and runs Debian's aapt v1 once to make R for the app, the tool-box package and every AAR package,
plus the resource apk (target/resources.ap_) that Robolectric reads.

Usage: prepare-android.py <project dir> <framework-res.apk>
"""
import os, re, shutil, subprocess, sys, zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
res_root = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "r")
for d in (res_root, gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)


def aars(folder):
    path = os.path.join(target, folder)
    return {f: os.path.join(path, f) for f in sorted(os.listdir(path)) if f.endswith(".aar")} if os.path.isdir(path) else {}


def unpack_jars(zf, dest):
    os.makedirs(dest, exist_ok=True)
    for name in zf.namelist():
        if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
            with zipfile.ZipFile(zf.open(name)) as jar:
                for entry in jar.namelist():
                    if not entry.endswith("/") and not entry.startswith("META-INF/"):
                        jar.extract(entry, dest)


def fix_values(text):
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    return text


main_aars, test_aars = aars("aar"), aars("aar-test")
packages, res_dirs = [], []
for name, path in main_aars.items():
    with zipfile.ZipFile(path) as zf:
        unpack_jars(zf, os.path.join(target, "classes"))
        manifest = zf.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        packages.append(package)
        res_files = [n for n in zf.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not res_files:
            continue
        out = os.path.join(res_root, name[:-4])
        ids = set()
        for n in res_files:
            data = zf.read(n)
            dest = os.path.join(out, n)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            if n.endswith(".xml"):
                text = data.decode("utf-8")
                ids.update(re.findall(r"@\+id/([A-Za-z0-9_.]+)", text))
                if "/values" in n:
                    text = fix_values(text)
                text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
                data = text.encode("utf-8")
            with open(dest, "wb") as f:
                f.write(data)
        if ids:
            os.makedirs(os.path.join(out, "res", "values"), exist_ok=True)
            with open(os.path.join(out, "res", "values", "aar-ids.xml"), "w") as f:
                f.write("<resources>\n%s</resources>\n" % "".join(
                    '<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
        res_dirs.append(os.path.join(out, "res"))
for name, path in test_aars.items():
    if name not in main_aars:
        with zipfile.ZipFile(path) as zf:
            unpack_jars(zf, os.path.join(target, "test-classes"))

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-S", os.path.join(base, "src/main/res")]
for d in res_dirs:
    cmd += ["-S", d]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-I", framework, "-J", gen, "--extra-packages",
        ":".join(["ej.easyjoy.toolsbox.cn"] + sorted(set(packages))),
        "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

# androidx.core reads ColorStateListItem_android_lStar, an API 31 attribute that aapt v1 can't link.
for root, _, files in os.walk(gen):
    for f in files:
        path = os.path.join(root, f)
        with open(path, encoding="utf-8") as fh:
            text = fh.read()
        if "ColorStateListItem_lStar" in text and "ColorStateListItem_android_lStar" not in text:
            text = re.sub(r"(public static final int ColorStateListItem_lStar\s*=\s*\d+;)",
                          r"\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;",
                          text, count=1)
            with open(path, "w", encoding="utf-8") as fh:
                fh.write(text)
# Copied afresh on every build, so a version change leaves no stale AAR behind.
for folder in ("aar", "aar-test"):
    shutil.rmtree(os.path.join(target, folder), ignore_errors=True)
