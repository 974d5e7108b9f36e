# R classes and the binary resource APK (aapt), the test config Robolectric reads, and Unity's native library stand-in.
set -e
bash build/unaar.sh target/aar-main target/classes
res=(); pk=()
for d in target/aar-main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A $d/res)" ] || continue
  res+=(-S "$d/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
done
pk+=(com.obvator.glolib.sdk com.obvator.lib.tload com.example.linesharelib)
extra=$(IFS=:; echo "${pk[*]}")
mkdir -p target/generated-sources/r target/res target/test-classes/com/android/tools target/native
aapt package -f -m --auto-add-overlay --non-constant-id -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages $extra -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/res/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.obvator.androidsupport\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/res/resources.ap_" "$PWD/src/main/assets" > target/test-classes/com/android/tools/test_config.properties
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o target/native/libtolua.so stubs/native/tolua.c
