/*
 * Holds the application context and a main-looper Handler for code that has no Activity at hand.
 * init must run before any getter or runOnUiThread is used, or they see null.
 */
package com.ixtemex.llxjqy.yn7725.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CommonTools {
	private static Context sContext;
	private static Handler sHandler;

	/** 由 Application 在启动时调用 */
	public static void init(Context context) {
		// The application context is kept so that no Activity is held past its lifetime.
		sContext = context.getApplicationContext();
		sHandler = new Handler(Looper.getMainLooper());
	}

	public static Context getContext() {
		return sContext;
	}

	/** 主线程 Handler */
	public static Handler getHandler() {
		return sHandler;
	}

	public static void runOnUiThread(Runnable runnable) {
		// On the main thread the runnable runs inline and has finished before this method returns;
		// from any other thread it is only queued.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			sHandler.post(runnable);
		}
	}
}
