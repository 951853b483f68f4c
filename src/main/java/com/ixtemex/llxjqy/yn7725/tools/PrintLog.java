/*
 * Logs only when the app's BuildConfig.DEBUG is true. String.valueOf turns a null message into
 * "null" instead of failing.
 */
package com.ixtemex.llxjqy.yn7725.tools;

import android.util.Log;

import com.ixtemex.myzt.nearme.gamecenter.BuildConfig;

public class PrintLog {
	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
