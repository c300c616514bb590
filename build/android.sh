#!/bin/bash
# The Android part of the build that Maven's plugins can't do (../shared/BUILD.md): unpacks the
# AARs, makes R and the resource package with Debian's aapt, writes Robolectric's test_config,
# then compiles the app's Kotlin (with the synthetic-views plugin) and Java into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/aar-classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r"

jars() { tr ':' '\n' < "$T/classpath-$1.txt" | grep -v '^$'; }
unpack() { # aar -> its folder under target/aar, named <group's last part>-<file> (two runtime-1.1.1 exist)
  local d="$T/aar/$(basename "$(dirname "$(dirname "$(dirname "$1")")")")-$(basename "$1" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$1" -d "$d"; }
  echo "$d"
}
res=() pkgs=()
for aar in $(jars compile | grep '\.aar$'); do
  d=$(unpack "$aar")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/aar-classes" || [ $? = 11 ]
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $(comm -13 <(jars compile | sort) <(jars test | grep '\.aar$' | sort)); do
  d=$(unpack "$aar")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/test-classes" || [ $? = 11 ]
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$T/resources.ap_"
  echo "android_custom_package=hlhj.fhp.supreme"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
} > "$T/test-classes/com/android/tools/test_config.properties"

# Sources in the build: the app's and the stand-ins'
find src/main/java stubs/java -name '*.kt' -o -name '*.java' | sort > "$T/sources.txt"
find "$T/generated-sources/r" -name '*.java' >> "$T/sources.txt"
cp=$(jars compile | grep -v '\.aar$' | paste -sd:)
if grep -q '\.kt$' "$T/sources.txt"; then
  ktcp=$(jars compile | grep -v '\.aar$' | grep -v '/android-all/' | paste -sd:)
  java -Xmx2g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -Xplugin="$(ls "$T"/kotlinc-plugin/kotlin-android-extensions-*.jar)" \
    -P plugin:org.jetbrains.kotlin.android:package=hlhj.fhp.supreme \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -no-stdlib -no-reflect -jvm-target 1.8 -nowarn -Xnullability-annotations=@android.support.annotation:ignore \
    -cp "$T/aar-classes:$ktcp:$(ls "$T"/android-api/*.jar)" -d "$T/classes" $(cat "$T/sources.txt")
fi
grep '\.java$' "$T/sources.txt" > "$T/java-sources.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -cp "$T/classes:$T/aar-classes:$cp" -d "$T/classes" @"$T/java-sources.txt"
cp -r "$T/aar-classes/." "$T/classes/"
