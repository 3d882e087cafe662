#include <jni.h>

/* The news API's base URL, set by the build (the Maven property news.baseUrl). */
#ifndef BASE_URL
#define BASE_URL "http://127.0.0.1:8765/"
#endif

JNIEXPORT jstring JNICALL
Java_com_dornelin_edsheeranlyrics_Utility_MyFind_getMyFind(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, BASE_URL);
}
