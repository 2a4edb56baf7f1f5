/*
 * Stand-in for the game engine's native library libcocos2dcpp (the native side of
 * OSServiceHelpers). It is not the engine: each native method prints one line with its name and
 * arguments through Java's System.out, and those with a result answer as the engine would when
 * it leaves the work to Java.
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>

static void say(JNIEnv *env, const char *format, ...) {
	char line[4096];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
			"println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Prints a method whose last argument is a string, which may be null. */
static void sayWith(JNIEnv *env, const char *name, const char *first, jstring text) {
	const char *chars = text == NULL ? NULL : (*env)->GetStringUTFChars(env, text, NULL);
	say(env, "%s(%s%s%s)", name, first, first[0] ? ", " : "", chars == NULL ? "null" : chars);
	if (chars != NULL) {
		(*env)->ReleaseStringUTFChars(env, text, chars);
	}
}

#define BOOL(b) ((b) ? "true" : "false")
#define NATIVE(name) Java_jp_co_ixvomex_util_OSServiceHelpers_##name

JNIEXPORT void JNICALL NATIVE(setUrlPlayStart)(JNIEnv *env, jclass c, jboolean start) {
	say(env, "setUrlPlayStart(%s)", BOOL(start));
}

JNIEXPORT jboolean JNICALL NATIVE(sendActiveController)(JNIEnv *env, jclass c) {
	say(env, "sendActiveController()");
	return JNI_FALSE;
}

JNIEXPORT void JNICALL NATIVE(stringCallback)(JNIEnv *env, jclass c, jboolean success, jstring message) {
	sayWith(env, "stringCallback", BOOL(success), message);
}

JNIEXPORT void JNICALL NATIVE(openedURL)(JNIEnv *env, jclass c, jstring url) {
	sayWith(env, "openedURL", "", url);
}

JNIEXPORT jboolean JNICALL NATIVE(shouldOverrideUrlLoadingNative)(JNIEnv *env, jclass c, jint viewHandle, jstring url) {
	char handle[16];
	snprintf(handle, sizeof handle, "%d", (int) viewHandle);
	sayWith(env, "shouldOverrideUrlLoadingNative", handle, url);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL NATIVE(webViewLoadEndNative)(JNIEnv *env, jclass c, jint viewHandle, jboolean success) {
	say(env, "webViewLoadEndNative(%d, %s)", (int) viewHandle, BOOL(success));
}

JNIEXPORT void JNICALL NATIVE(imagePickerCallback)(JNIEnv *env, jclass c, jboolean success, jstring filePath) {
	sayWith(env, "imagePickerCallback", BOOL(success), filePath);
}

JNIEXPORT void JNICALL NATIVE(showReviewCallback)(JNIEnv *env, jclass c, jboolean success) {
	say(env, "showReviewCallback(%s)", BOOL(success));
}

JNIEXPORT void JNICALL NATIVE(afterSignIn)(JNIEnv *env, jclass c, jboolean success, jstring playerId) {
	sayWith(env, "afterSignIn", BOOL(success), playerId);
}

JNIEXPORT void JNICALL NATIVE(afterBackup)(JNIEnv *env, jclass c, jboolean success) {
	say(env, "afterBackup(%s)", BOOL(success));
}

JNIEXPORT void JNICALL NATIVE(afterRestore)(JNIEnv *env, jclass c, jboolean success, jstring json) {
	sayWith(env, "afterRestore", BOOL(success), json);
}

JNIEXPORT jboolean JNICALL NATIVE(isExistScene)(JNIEnv *env, jclass c) {
	say(env, "isExistScene()");
	return JNI_TRUE;
}

JNIEXPORT void JNICALL NATIVE(showAlertCallback)(JNIEnv *env, jclass c, jboolean yesno) {
	say(env, "showAlertCallback(%s)", BOOL(yesno));
}
