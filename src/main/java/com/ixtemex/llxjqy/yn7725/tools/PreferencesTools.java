/*
 * Thin wrapper over one private SharedPreferences file. Writes use commit, so they block until the
 * value is stored.
 */
package com.ixtemex.llxjqy.yn7725.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesTools {
	private static final String NAME = "yn7725_config";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// A missing key returns "" rather than null, so callers cannot tell an unset key from an
		// empty value.
		return get(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}
}
