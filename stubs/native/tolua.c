/* Stand-in for Unity's native library libtolua.so: the one JNI method the game activity calls, doing nothing. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_obvator_androidsupport_SupportActivity_nativeSetAssetManager(JNIEnv *env, jclass cls, jobject ctx, jobject assets) {
}
