/*
 * Stand-in for the OPPO game SDK's GameCenterSDK (sign-in and billing service: no registry serves it).
 * Only the members SDKoppoAdapter calls. Sign-in succeeds with a fresh token and an ssoid unless a test sets
 * tokenFailureCode; billing answers unpaid unless a test sets payPaid; onExit confirms at once by calling
 * exitGame. What reaches it is kept in calls, lastPayInfo, lastReport and lastTokenAnswer.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GameCenterSDK {
	private static final GameCenterSDK INSTANCE = new GameCenterSDK();
	public static final List<String> calls = new ArrayList<String>();
	/** the answer of doGetTokenAndSsoid; null: a fresh token for ssoid 10001 */
	public static String tokenAnswer;
	public static String lastTokenAnswer;
	/** not 0: doGetTokenAndSsoid fails with this code */
	public static int tokenFailureCode;
	public static boolean payPaid;
	public static PayInfo lastPayInfo;
	public static ReportUserGameInfoParam lastReport;

	public static void init(String appSecret, Context context) {
		calls.add("init:" + appSecret);
	}

	public static GameCenterSDK getInstance() {
		return INSTANCE;
	}

	public void doLogin(Activity activity, ApiCallback callback) {
		calls.add("doLogin");
		callback.onSuccess("login success");
	}

	public void doGetTokenAndSsoid(ApiCallback callback) {
		calls.add("doGetTokenAndSsoid");
		if (tokenFailureCode != 0) {
			callback.onFailure("token failed", tokenFailureCode);
			return;
		}
		lastTokenAnswer = tokenAnswer != null ? tokenAnswer
				: "{\"token\":\"" + UUID.randomUUID() + "\",\"ssoid\":\"10001\"}";
		callback.onSuccess(lastTokenAnswer);
	}

	public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
		calls.add("doReportUserGameInfoData");
		lastReport = param;
		callback.onSuccess("report success");
	}

	public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
		calls.add("doPay");
		lastPayInfo = payInfo;
		if (payPaid) {
			callback.onSuccess("paid");
		} else {
			callback.onFailure("unpaid", 1010);
		}
	}

	public void onResume(Activity activity) {
		calls.add("onResume");
	}

	public void onPause() {
		calls.add("onPause");
	}

	public void onExit(Activity activity, GameExitCallback callback) {
		calls.add("onExit");
		callback.exitGame();
	}
}
