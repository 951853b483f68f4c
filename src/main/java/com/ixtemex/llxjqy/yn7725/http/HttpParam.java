/*
 * Builds a GET query string by URL-encoding each key=value pair in UTF-8 and joining the pairs
 * with '&'. A null key or value is encoded as an empty string.
 */
package com.ixtemex.llxjqy.yn7725.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * GET 请求参数，按添加顺序拼成 URL 编码的查询串
 */
public class HttpParam {
	private final StringBuilder mQuery = new StringBuilder();

	public void addParam(String key, String value) {
		// The separator goes only before the second and later pairs, so one pair gives "a=b" and
		// two give "a=b&c=d".
		if (mQuery.length() > 0) {
			mQuery.append('&');
		}
		mQuery.append(encode(key)).append('=').append(encode(value));
	}

	public String getQueryString() {
		return mQuery.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
