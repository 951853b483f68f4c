/*
 * Downloads a fixed list of files one after another on a single background thread. It reports
 * progress to a Handler supplied by the caller, so the receiver gets the messages in the order
 * they were sent.
 */
package com.ixtemex.llxjqy.yn7725.download;

import android.os.Handler;

import com.ixtemex.llxjqy.yn7725.common.Constants;
import com.ixtemex.llxjqy.yn7725.http.RequestManager;
import com.ixtemex.llxjqy.yn7725.tools.PrintLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 在子线程里逐个下载资源文件：baseUrl + 名字 保存到 dir/名字。
 * 通知 handler：201 开始，202 已完成个数(Integer)，203 全部完成，204 出错(错误信息)，出错后停止。
 */
public class DownloadThread extends Thread {
	private final List<String> mNames;
	private final String mBaseUrl;
	private final String mDir;
	private final Handler mHandler;

	private DownloadThread(List<String> names, String baseUrl, String dir, Handler handler) {
		// The list is copied, so changes the caller makes later do not affect a download that is
		// already running.
		mNames = new ArrayList<String>(names);
		mBaseUrl = baseUrl;
		mDir = dir;
		mHandler = handler;
	}

	/**
	 * Each call starts its own thread at once, so two calls download in parallel and each posts
	 * only to its own handler.
	 */
	public static void download(List<String> names, String baseUrl, String dir, Handler handler) {
		new DownloadThread(names, baseUrl, dir, handler).start();
	}

	@Override
	public void run() {
		mHandler.sendEmptyMessage(201);
		int count = 0;
		for (String name : mNames) {
			PrintLog.d(Constants.LOG_TAG, "下载:" + mBaseUrl + name);
			try {
				// A false return means the server did not answer 200. It is turned into an
				// IOException so it follows the same 204 path as a network error.
				if (!RequestManager.download(mBaseUrl + name, new File(mDir, name))) {
					throw new IOException("服务器没有该文件");
				}
			} catch (IOException e) {
				mHandler.obtainMessage(204, "下载失败:" + mBaseUrl + name + "," + e.getMessage()).sendToTarget();
				return;
			}
			// Example: with 3 names the handler gets 202 with 1, 2 and 3, then 203. If the second
			// file fails, it gets 202 with 1 and then 204.
			count++;
			mHandler.obtainMessage(202, count).sendToTarget();
		}
		mHandler.sendEmptyMessage(203);
	}
}
