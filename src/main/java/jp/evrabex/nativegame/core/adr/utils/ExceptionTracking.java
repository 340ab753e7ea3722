/*
 * Builds a report from the date, device details, an optional description and a stack trace, and
 * forwards it to the Unity object and method set by setCallback. Until both target names are set
 * to non-empty strings, reports are only logged.
 */
package jp.evrabex.nativegame.core.adr.utils;

import android.os.Build;

import java.util.Date;

import jp.evrabex.nativegame.core.adr.common.Logger;

public class ExceptionTracking {

	/**
	 * The target object and method are shared by all callers; null or empty in either disables
	 * forwarding.
	 */
	private static String gameObject;
	private static String methodNameCallback;

	public static void setCallback(String gameObj, String methodName) {
		gameObject = gameObj;
		methodNameCallback = methodName;
	}

	private static StringBuilder getModelInfo() {
		StringBuilder builder = new StringBuilder();
		builder.append(new Date().toString());
		builder.append(" [API:");
		builder.append(Build.VERSION.SDK_INT);
		builder.append(", Model:");
		builder.append(Build.MODEL);
		builder.append("] ");
		return builder;
	}

	public static void sendToUnity(String exception) {
		Logger.d("Exception " + exception);
		if (gameObject != null && !gameObject.equals("")) {
			if (methodNameCallback != null && !methodNameCallback.equals("")) {
				UnityInterface.SendToUnity(gameObject, methodNameCallback, exception);
			}
		}
	}

	public static void trackException(String desc, StackTraceElement[] stackTrace) {
		// Example: desc "load" with two frames gives "<date> [API:30, Model:X] {load} " followed
		// by each frame on its own line, after a newline and a space.
		StringBuilder builder = getModelInfo();
		if (builder == null) {
			builder = new StringBuilder();
		}
		if (desc != null) {
			builder.append("{").append(desc).append("} ");
		}
		if (stackTrace != null) {
			for (StackTraceElement element : stackTrace) {
				builder.append("\n ").append(element.toString());
			}
		}
		sendToUnity(builder.toString());
	}
}
