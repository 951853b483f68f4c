/* Stand-in for the OPPO game SDK's AppUtil (see GameCenterSDK): the process name, looked up for real. */
package com.nearme.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtil {
	public static String getCurrentProcessName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return info.processName;
			}
		}
		return null;
	}
}
