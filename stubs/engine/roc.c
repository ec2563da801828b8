/*
 * Stand-in for ROC's native engine, which is not in this repository. It holds only the JNI
 * functions of the natives that the Java shell declares, so that the shell runs without the engine.
 */
#include <jni.h>
#include <stdio.h>

/* The engine's tick while the game is in the background: the stand-in has nothing to update. */
JNIEXPORT void JNICALL Java_com_zalronex_roc_RocBackgroundService_nativeUpdate(JNIEnv *env, jclass cls)
{
}

/* The end of the Twitter login: the stand-in only tells what it was handed. */
JNIEXPORT void JNICALL Java_com_zalronex_roc_Roc_nativeTwitterLoginClosed(JNIEnv *env, jclass cls, jstring verifier)
{
	if (verifier == NULL) {
		fprintf(stderr, "roc engine: twitter login closed with no verifier\n");
		return;
	}
	const char *text = (*env)->GetStringUTFChars(env, verifier, NULL);
	fprintf(stderr, "roc engine: twitter login closed with verifier %s\n", text);
	(*env)->ReleaseStringUTFChars(env, verifier, text);
}
