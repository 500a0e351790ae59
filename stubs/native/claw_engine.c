/*
 * Stand-in for the game engine, written for this project: the native engine is not to be had here.
 * It gives every native method that the Java shell declares. Each logs its name and arguments through
 * android.util.Log under the tag "ClawEngine" and returns a neutral value, except that nativeCreate and
 * nativeGetZBufferFlag ask for a depth buffer and nativeFillAudioBuffer writes silence.
 * Built as libClawApp.so and libClawNativeApp.so; libstlport_shared.so is empty.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define TAG "ClawEngine"
#define ENGINE_FLAGS 1

static void engine_log(JNIEnv *env, const char *fmt, ...)
{
	char msg[1024];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(msg, sizeof msg, fmt, ap);
	va_end(ap);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, TAG);
	jstring text = (*env)->NewStringUTF(env, msg);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Copies a Java object's toString() into buf, or "null". */
static const char *text_of(JNIEnv *env, jobject obj, char *buf, size_t size)
{
	if (obj == NULL)
	{
		snprintf(buf, size, "null");
		return buf;
	}
	jclass object = (*env)->FindClass(env, "java/lang/Object");
	jmethodID to_string = (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;");
	jstring str = (jstring)(*env)->CallObjectMethod(env, obj, to_string);
	const char *chars = (*env)->GetStringUTFChars(env, str, NULL);
	snprintf(buf, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, str, chars);
	(*env)->DeleteLocalRef(env, str);
	(*env)->DeleteLocalRef(env, object);
	return buf;
}

/* ClawActivity */

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivity_nativeSetContext(JNIEnv *env, jclass cls, jobject app)
{
	char buf[256];
	engine_log(env, "nativeSetContext(%s)", text_of(env, app, buf, sizeof buf));
}

JNIEXPORT jint JNICALL Java_com_Nornetia_Android_ClawActivity_nativeCreate(JNIEnv *env, jclass cls)
{
	engine_log(env, "nativeCreate() = %d", ENGINE_FLAGS);
	return ENGINE_FLAGS;
}

JNIEXPORT jint JNICALL Java_com_Nornetia_Android_ClawActivity_nativeGetZBufferFlag(JNIEnv *env, jclass cls)
{
	engine_log(env, "nativeGetZBufferFlag() = %d", ENGINE_FLAGS);
	return ENGINE_FLAGS;
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivity_nativeFinish(JNIEnv *env, jclass cls)
{
	engine_log(env, "nativeFinish()");
}

/* ClawActivityCommon */

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivityCommon_nativeFillAndroidFD(JNIEnv *env, jclass cls, jobject fd, jint offset, jint length)
{
	/* The descriptor's field is "descriptor" in Android's FileDescriptor and "fd" in the JDK's. */
	jclass fd_class = (*env)->GetObjectClass(env, fd);
	jfieldID descriptor = (*env)->GetFieldID(env, fd_class, "descriptor", "I");
	if (descriptor == NULL)
	{
		(*env)->ExceptionClear(env);
		descriptor = (*env)->GetFieldID(env, fd_class, "fd", "I");
	}
	engine_log(env, "nativeFillAndroidFD(fd=%d, offset=%d, length=%d)",
	           (*env)->GetIntField(env, fd, descriptor), offset, length);
	(*env)->DeleteLocalRef(env, fd_class);
}

/* ClawAudio */

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawAudio_nativeFillAudioBuffer(JNIEnv *env, jclass cls, jshortArray buf, jint len)
{
	/* len is in bytes. */
	jint samples = len / 2;
	jint size = (*env)->GetArrayLength(env, buf);
	if (samples > size)
		samples = size;
	jshort *data = (*env)->GetShortArrayElements(env, buf, NULL);
	memset(data, 0, samples * sizeof(jshort));
	(*env)->ReleaseShortArrayElements(env, buf, data, 0);
	engine_log(env, "nativeFillAudioBuffer(len=%d)", len);
}

/* ClawRenderer */

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeInit(JNIEnv *env, jclass cls, jstring dir, jstring ext_dir, jint width, jint height)
{
	char a[512], b[512];
	engine_log(env, "nativeInit(%s, %s, %d, %d)", text_of(env, dir, a, sizeof a), text_of(env, ext_dir, b, sizeof b), width, height);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeRestoreGL(JNIEnv *env, jclass cls)
{
	engine_log(env, "nativeRestoreGL()");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeResize(JNIEnv *env, jclass cls, jint w, jint h)
{
	engine_log(env, "nativeResize(%d, %d)", w, h);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeRender(JNIEnv *env, jclass cls)
{
	engine_log(env, "nativeRender()");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeRedraw(JNIEnv *env, jclass cls)
{
	engine_log(env, "nativeRedraw()");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeStylusEvent(JNIEnv *env, jclass cls, jint event, jint x, jint y, jint button)
{
	engine_log(env, "nativeStylusEvent(%d, %d, %d, %d)", event, x, y, button);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeAccelerometerEvent(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	engine_log(env, "nativeAccelerometerEvent(%.2f, %.2f, %.2f)", x, y, z);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawRenderer_nativeKeyEvent(JNIEnv *env, jclass cls, jint key, jint status)
{
	engine_log(env, "nativeKeyEvent(%d, %d)", key, status);
}

/* ClawNativeActivity */

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawNativeActivity_nativeSetContext(JNIEnv *env, jclass cls, jobject activity)
{
	char buf[256];
	engine_log(env, "nativeSetContext(%s)", text_of(env, activity, buf, sizeof buf));
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawNativeActivity_nativeInitStorage(JNIEnv *env, jclass cls, jstring app_dir, jstring dir)
{
	char a[512], b[512];
	engine_log(env, "nativeInitStorage(%s, %s)", text_of(env, app_dir, a, sizeof a), text_of(env, dir, b, sizeof b));
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawNativeActivity_nativeFinish(JNIEnv *env, jclass cls)
{
	engine_log(env, "nativeFinish()");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawNativeActivity_nativeAccelerometerEvent(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	engine_log(env, "nativeAccelerometerEvent(%.2f, %.2f, %.2f)", x, y, z);
}
