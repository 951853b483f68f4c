/*
 * Process-wide mutable state used by the launcher code: the server base URL, session and login
 * flags, and the counters and file lists for two resource version lists. These are plain statics
 * with no locking, so code that writes them on one thread and reads them on another has to order
 * those accesses itself.
 */
package com.ixtemex.llxjqy.yn7725.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {
	/**
	 * Tag passed to PrintLog throughout the app.
	 */
	public static final String LOG_TAG = "yn7725";
	/** 游戏服务器地址，系统属性 base.url 可覆盖；以 "/" 结尾 */
	public static String BASE_URL = System.getProperty("base.url", "http://203.0.113.10/");

	public static int apkVersion;
	public static String sessionId;
	public static String clientUserId;
	public static String defaultUrl;
	public static boolean gameIsLogin;
	public static boolean isLogout;

	// versionList.txt
	public static int localResVersion;
	public static int serResVersion;
	/**
	 * Maps a resource name to an Integer version number.
	 */
	public static Map<String, Integer> localMap = new HashMap<String, Integer>();
	public static List<String> fileList = new ArrayList<String>();
	public static int totalCount;
	public static boolean firstReady;

	// secVersionList.txt
	public static int firstLocalVersion;
	public static int secondVersion;
	public static Map<String, Integer> secondLocalMap = new HashMap<String, Integer>();
	public static List<String> firstList = new ArrayList<String>();
	public static List<String> secondList = new ArrayList<String>();
	public static int firstCount;
	public static int secondCount;
	public static boolean secondFinish;
}
