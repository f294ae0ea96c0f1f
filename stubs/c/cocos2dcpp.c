/*
 * Stand-in for the cocos2d-x engine's native library libcocos2dcpp (a renderer, not rebuilt).
 * It holds the native methods of com.tallatix.coc.extra.ResLoader. Nothing is drawn: a scene
 * load reports its start and end to the listener, a screenshot reports its start and a failure,
 * a command's type is logged (android.util.Log, tag cocos2dcpp), and the other calls do nothing.
 */
#include <jni.h>

static void call_void(JNIEnv *env, jobject listener, const char *name) {
    if (listener == NULL) {
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, listener);
    jmethodID method = (*env)->GetMethodID(env, cls, name, "()V");
    if (method != NULL) {
        (*env)->CallVoidMethod(env, listener, method);
    }
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeLoadResDirAsyc(
        JNIEnv *env, jobject self, jstring path, jstring isReleaseVersion, jobject listener) {
    call_void(env, listener, "onReplaceStart");
    call_void(env, listener, "onReplaceEnd");
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeScreenShoot(
        JNIEnv *env, jobject self, jobjectArray path, jobject listener) {
    call_void(env, listener, "onStartScreenShoot");
    call_void(env, listener, "onScreenShootFail");
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeLoadResZipAsyc(
        JNIEnv *env, jobject self, jstring path) {
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeAddSpritesByResZip(
        JNIEnv *env, jobject self, jstring plist, jstring imgName) {
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeAddSpritesByResDir(
        JNIEnv *env, jobject self, jstring plist, jstring imgName) {
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeRemoveSprites(
        JNIEnv *env, jobject self, jstring plist) {
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeLoadResDirAsycToUnLock(
        JNIEnv *env, jobject self, jstring path, jstring isReleaseVersion, jint size) {
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeOnExit(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeCommandEvent(
        JNIEnv *env, jobject self, jstring type, jobjectArray commands, jobject listener) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), type);
}

JNIEXPORT void JNICALL Java_com_tallatix_coc_extra_ResLoader_nativeChangeFontInfo(
        JNIEnv *env, jobject self, jstring contryStr, jstring fontFactoryPath,
        jstring fontFactoryPngName, jstring stringFactoryName, jstring language, jstring isJap,
        jstring isZh, jobject listener) {
}
