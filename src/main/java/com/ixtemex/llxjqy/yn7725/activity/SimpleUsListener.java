/*
 * Bridges UnionSDK callbacks to MainActivity and to shared session state. A successful init shows
 * the floating view and starts a login. A successful login stores the token and account ID in
 * Constants, then calls loginGame. A logout reloads the activity and asks for login again 2
 * seconds later. An exit finishes the activity and ends the process.
 */
package com.ixtemex.llxjqy.yn7725.activity;

import com.ixtemex.llxjqy.yn7725.common.Constants;
import com.ixtemex.llxjqy.yn7725.tools.CommonTools;
import com.ixtemex.llxjqy.yn7725.tools.PrintLog;
import com.ixtemex.llxjqy.yn7725.tools.Utils;
import com.ixtemex.unionsdk.UnionSDK;
import com.ixtemex.unionsdk.entity.LoginUserInfo;
import com.ixtemex.unionsdk.listener.UsListener;

public class SimpleUsListener implements UsListener {
    /**
     * Every SDK call and game action is sent to this activity.
     */
    private MainActivity mActivity;

    public SimpleUsListener(MainActivity activity) {
        this.mActivity = activity;
    }


    /**
     * 初始化成功的回调
     */
    @Override
    public void onInitSuccess() {
        UnionSDK.getInstance().showFloatView(mActivity, true);
        UnionSDK.getInstance().login(mActivity);
    }

    @Override
    public void onInitFailed(int type, int errCode, String errMsg) {
    }

    @Override
    public void onLoginSuccess(String platformName, LoginUserInfo loginUserInfo) {
        // Constants are filled before loginGame is called.
        Constants.sessionId = loginUserInfo.getLoginToken();
        Constants.clientUserId = loginUserInfo.getAccountID();
        mActivity.loginGame();
    }

    @Override
    public void onLoginFailed(String platformName, int type, int errCode, String errMsg) {
        PrintLog.e(Constants.LOG_TAG, "Login 失败" + "platformName:" + platformName
                + " 'type:" + type + "'errCode:'errMsg :" + errMsg);
    }

    @Override
    public void onLogoutSuccess() {
            try {
                // The loading dialog covers the 2000 ms gap before the login prompt is shown
                // again. Any exception from the reload or scheduling is only logged.
                mActivity.reload();
                Utils.showLoadingDialog();
                CommonTools.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Utils.hideLoadingDialog();
                        UnionSDK.getInstance().login(mActivity);

                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onLogoutFailed(int type, int errCode, String errMsg) {
        PrintLog.e(Constants.LOG_TAG, "Logout 失败"  + "type: " + type + "'errCode:'errMsg :" + errMsg);
    }

    @Override
    public void onPaySuccess() {
    }

    @Override
    public void onPayFailed(int type, int errCode, String errMsg) {
        // Only the failure is shown to the user. The details are logged.
        Utils.showDialog("支付失败");
        PrintLog.d(Constants.LOG_TAG, "type:" + type + ",errCode:" + errCode
                + ",errMsg:" + errMsg);
    }

    /**
     * 退出游戏回调
     */
    @Override
    public void onExitSuccess() {
        // The activity is finished first, then the current process is killed and System.exit is
        // called.
        mActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onExtendResult(int type, String msg) {
    }

}
