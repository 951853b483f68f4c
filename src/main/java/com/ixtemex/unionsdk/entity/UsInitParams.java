/*
 * Options for UnionSDK.init, which passes logLevel to YnLog.setLogLevel first.
 */
package com.ixtemex.unionsdk.entity;

public class UsInitParams {
	/** 日志级别，见 YnLog */
	public int logLevel;
}
