#!/bin/sh
# Run by the build in target/: unpacks each aar that Maven copied to aar/, puts the classes of the
# app's libraries (not the test ones) into classes/, and has Debian's aapt write R for the app and
# each library into r/ and the resource apk that Robolectric loads.
set -e
mkdir -p classes r
res=
pkgs=mira.setoption
for a in aar/*.aar; do
  d=aar/$(basename $a .aar)
  mkdir -p $d
  (cd $d && jar xf ../$(basename $a))
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  case $a in
    *monitor* | *espresso*) ;;
    *) (cd classes && jar xf ../$d/classes.jar) ;;
  esac
done
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs -m -J r -F resources.ap_
