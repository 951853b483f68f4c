/*
 * Initializes CommonTools once at process start, before any Activity can use its shared context or
 * handler.
 */
package com.ixtemex.llxjqy.yn7725;

import android.app.Application;

import com.ixtemex.llxjqy.yn7725.tools.CommonTools;

public class YnApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CommonTools.init(this);
	}
}
