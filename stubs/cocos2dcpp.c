/*
 * Stand-in for the game's native library libcocos2dcpp.so (the cocos2d-x C++ half): not the game.
 * Each native method of jp.co.welrovan.game.MainActivity that the Java side calls logs its name and
 * arguments through android.util.Log under the tag "cocos2dcpp", e.g. "onVungleAdFinished(true, 3)";
 * arrays as [a, b], null as null.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *s; size_t n, cap; } buf;

static void put(buf *b, const char *t) {
    size_t l = strlen(t);
    if (b->n + l + 1 > b->cap) {
        b->cap = (b->n + l + 1) * 2;
        b->s = realloc(b->s, b->cap);
    }
    memcpy(b->s + b->n, t, l + 1);
    b->n += l;
}

static void put_int(buf *b, long v) {
    char t[24];
    snprintf(t, sizeof t, "%ld", v);
    put(b, t);
}

static void put_str(JNIEnv *env, buf *b, jstring s) {
    if (s == NULL) { put(b, "null"); return; }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    put(b, c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void put_array(JNIEnv *env, buf *b, jobjectArray a) {
    if (a == NULL) { put(b, "null"); return; }
    jsize n = (*env)->GetArrayLength(env, a);
    put(b, "[");
    for (jsize i = 0; i < n; i++) {
        jobject e = (*env)->GetObjectArrayElement(env, a, i);
        if (i > 0) put(b, ", ");
        put_str(env, b, (jstring) e);
        (*env)->DeleteLocalRef(env, e);
    }
    put(b, "]");
}

static void put_boxed(JNIEnv *env, buf *b, jobject v) {
    if (v == NULL) { put(b, "null"); return; }
    jclass c = (*env)->GetObjectClass(env, v);
    jboolean z = (*env)->CallBooleanMethod(env, v, (*env)->GetMethodID(env, c, "booleanValue", "()Z"));
    put(b, z ? "true" : "false");
}

static void out(JNIEnv *env, buf *b) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, b->s));
    free(b->s);
}

#define NAME(f) Java_jp_co_welrovan_game_MainActivity_##f

#define NO_ARGS(f, self) \
    JNIEXPORT void JNICALL NAME(f)(JNIEnv *env, self o) { \
        buf b = {0}; put(&b, #f "()"); out(env, &b); }

#define SHOWN_REQ(f) \
    JNIEXPORT void JNICALL NAME(f)(JNIEnv *env, jclass c, jboolean shown, jint req) { \
        buf b = {0}; put(&b, #f "("); put(&b, shown ? "true" : "false"); put(&b, ", "); \
        put_int(&b, req); put(&b, ")"); out(env, &b); }

#define SKU(f) \
    JNIEXPORT void JNICALL NAME(f)(JNIEnv *env, jclass c, jstring sku) { \
        buf b = {0}; put(&b, #f "("); put_str(env, &b, sku); put(&b, ")"); out(env, &b); }

#define SUCCESS_SKU(f) \
    JNIEXPORT void JNICALL NAME(f)(JNIEnv *env, jclass c, jobject success, jstring sku) { \
        buf b = {0}; put(&b, #f "("); put_boxed(env, &b, success); put(&b, ", "); \
        put_str(env, &b, sku); put(&b, ")"); out(env, &b); }

#define PRODUCTS(f) \
    JNIEXPORT void JNICALL NAME(f)(JNIEnv *env, jclass c, jobjectArray ids, jobjectArray title, \
                                   jobjectArray desc, jobjectArray price) { \
        buf b = {0}; put(&b, #f "("); put_array(env, &b, ids); put(&b, ", "); \
        put_array(env, &b, title); put(&b, ", "); put_array(env, &b, desc); put(&b, ", "); \
        put_array(env, &b, price); put(&b, ")"); out(env, &b); }

SHOWN_REQ(onAdColonyAdFinished)
SHOWN_REQ(onMaioAdFinished)
SHOWN_REQ(onVungleAdFinished)
SHOWN_REQ(onSmaadAdFinished)
NO_ARGS(onSmaadCloseEndCard, jclass)
NO_ARGS(cocosEnd, jobject)
NO_ARGS(openingMovieEnd, jobject)
SKU(onPurchase)
SKU(onSideStoryPurchase)
SKU(onBonusStoryPurchase)
SUCCESS_SKU(onFinishedPurchase)
SUCCESS_SKU(onFinishedSideStoryPurchase)
SUCCESS_SKU(onFinishedBonusStoryPurchase)
PRODUCTS(onSuccessGetProductId)
PRODUCTS(onSuccessGetSideStoryProductId)
PRODUCTS(onSuccessGetBonusStoryProductId)
