/*
 * Loads key/value settings from a properties file in the app's assets, read as UTF-8, into one
 * shared Properties object, and returns them by key. getSDKParam gives the empty string until init
 * has run, and also for any missing key. A file that is missing or unreadable is only logged.
 */
package com.ixtemex.unionsdk.helper;

import android.content.Context;

import com.ixtemex.unionsdk.util.YnLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 读取 assets 里打包的渠道参数（app_id、app_secret 等）
 */
public class UnionConfigParamsHelper {
	private static final String CONFIG_FILE = "unionsdk_config.properties";
	private static UnionConfigParamsHelper sInstance;
	private final Properties mParams = new Properties();

	/**
	 * Creates the single instance on first use; synchronized so that two threads calling at once
	 * get the same object.
	 */
	public static synchronized UnionConfigParamsHelper getInstance() {
		if (sInstance == null) {
			sInstance = new UnionConfigParamsHelper();
		}
		return sInstance;
	}

	public void init(Context context) {
		Reader reader = null;
		try {
			reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8");
			mParams.load(reader);
		} catch (IOException e) {
			YnLog.e("读取 " + CONFIG_FILE + " 失败", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public String getSDKParam(String key) {
		return mParams.getProperty(key, "");
	}
}
