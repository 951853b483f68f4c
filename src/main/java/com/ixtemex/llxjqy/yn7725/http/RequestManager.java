/*
 * Performs HTTP GET requests and file downloads over HttpURLConnection. Each async method starts a
 * new thread, does the blocking work there, and posts the result to the main-thread Handler from
 * CommonTools, so callbacks run on the UI thread and CommonTools.init must have run first.
 * download is the synchronous core shared by downloadAsync and DownloadThread; it reports a file
 * the server does not have by returning false instead of throwing.
 */
package com.ixtemex.llxjqy.yn7725.http;

import com.ixtemex.llxjqy.yn7725.tools.ClosableTools;
import com.ixtemex.llxjqy.yn7725.tools.CommonTools;
import com.ixtemex.llxjqy.yn7725.tools.FileTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求在子线程执行，回调在主线程
 */
public class RequestManager {

	/**
	 * Both methods are invoked through the CommonTools main-thread handler.
	 */
	public interface IHttpReqCallback<T> {
		void onHttpFailure(String errorMsg);

		void onHttpSuccess(T response);
	}

	/** GET 请求：200 时回调响应内容，其他状态码或网络异常回调失败 */
	public static void getAsync(final String url, final IHttpReqCallback<String> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					int code = conn.getResponseCode();
					// Any status other than 200 is a failure, with a message such as "HTTP 404 "
					// followed by the URL.
					if (code != HttpURLConnection.HTTP_OK) {
						postFailure(callback, "HTTP " + code + " " + url);
						return;
					}
					// The whole body is buffered in memory and then decoded as UTF-8.
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					FileTools.copy(conn.getInputStream(), body);
					postSuccess(callback, body.toString("UTF-8"));
				} catch (IOException e) {
					postFailure(callback, e.toString());
				} finally {
					// The connection is released on every path, including the early return for a
					// status other than 200.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * 下载文件到 dir 下，文件名取 URL 路径的最后一段；成功回调文件路径，服务器没有该文件时回调 ""
	 */
	public static void downloadAsync(final String url, final String dir, final IHttpReqCallback<String> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = url.split("\\?")[0];
				File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
				try {
					boolean found = download(url, file);
					// A missing file still goes to onHttpSuccess, with an empty string as the
					// path, so callers must check for "" before using the result.
					postSuccess(callback, found ? file.getAbsolutePath() : "");
				} catch (IOException e) {
					postFailure(callback, e.toString());
				}
			}
		}).start();
	}

	/**
	 * 同步下载 url 到 file，缺少的父目录会创建；服务器返回非 200 时不写文件并返回 false
	 */
	public static boolean download(String url, File file) throws IOException {
		HttpURLConnection conn = open(url);
		OutputStream out = null;
		try {
			// The status is checked before the file is opened, so when the server lacks the file,
			// any existing local file is left unchanged.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// The result of mkdirs is ignored; if the folders cannot be created, the
			// FileOutputStream below throws instead.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			// copy closes the input stream itself. The output stream and the connection are closed
			// in the finally block even if the copy throws.
			FileTools.copy(conn.getInputStream(), out);
			return true;
		} finally {
			ClosableTools.close(out);
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are in milliseconds: 10 s to connect and 20 s for each read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	/**
	 * Posting to the handler puts the callback on the main looper, whichever worker thread
	 * produced the result.
	 */
	private static <T> void postSuccess(final IHttpReqCallback<T> callback, final T response) {
		CommonTools.getHandler().post(new Runnable() {
			@Override
			public void run() {
				callback.onHttpSuccess(response);
			}
		});
	}

	private static void postFailure(final IHttpReqCallback<?> callback, final String errorMsg) {
		CommonTools.getHandler().post(new Runnable() {
			@Override
			public void run() {
				callback.onHttpFailure(errorMsg);
			}
		});
	}
}
