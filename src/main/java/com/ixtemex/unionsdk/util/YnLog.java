/*
 * Writes error logs under one tag. Nothing is written when the level set through setLogLevel is
 * above Log.ERROR, and a null message prints as "null".
 */
package com.ixtemex.unionsdk.util;

import android.util.Log;

public class YnLog {
	private static final String TAG = "UnionSDK";
	/** 低于该优先级（android.util.Log 的 VERBOSE..ASSERT）的日志不输出，0 全部输出 */
	private static int sLogLevel = Log.VERBOSE;

	public static void setLogLevel(int logLevel) {
		sLogLevel = logLevel;
	}

	public static void e(String msg) {
		e(msg, null);
	}

	public static void e(String msg, Throwable tr) {
		if (Log.ERROR >= sLogLevel) {
			Log.e(TAG, String.valueOf(msg), tr);
		}
	}
}
