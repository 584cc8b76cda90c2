#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path: this unpacks the AARs that
# copy-dependencies put in target/aars, their classes into target/classes (androidx.test's into
# target/test-classes) and their assets into one folder, then aapt makes R for the app and the
# libraries and the resource package target/app.ap_ that Robolectric reads.
set -e
cd "$(dirname "$0")/../target"
mkdir -p classes test-classes aar assets generated-sources/r
for file in aars/*.aar; do
    name=$(basename "$file" .aar)
    rm -rf "aar/$name"
    unzip -qo "$file" -d "aar/$name"
    out=classes
    case "$name" in androidx.test*) out=test-classes ;; esac
    [ -f "aar/$name/classes.jar" ] && unzip -qo "aar/$name/classes.jar" -d "$out" -x 'META-INF/*'
    [ -d "aar/$name/assets" ] && cp -r "aar/$name/assets/." assets/
done
# The first -S wins where two define a name: the app, then each library before those it uses.
res=(-S ../src/main/res)
for dir in aar/com.afollestad* aar/me.zhanghai* aar/com.android.support.design* aar/com.android.support.appcompat* aar/*; do
    if [ -d "$dir/res" ] && [[ " ${res[*]} " != *" $dir/res "* ]]; then
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A assets \
    -J generated-sources/r -F app.ap_ \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:com.afollestad.materialdialogs:me.zhanghai.android.materialprogressbar
