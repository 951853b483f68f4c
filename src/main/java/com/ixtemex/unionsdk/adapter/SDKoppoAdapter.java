/*
 * Connects the union SDK's adapter hooks to the GameCenterSDK for setup, login, role reporting,
 * payment, lifecycle and exit. initSDK stores the app id, the secret and the activity in fields
 * that later calls read, so it has to run first. Login happens in two steps: a successful
 * GameCenterSDK login triggers a token and ssoid request, and that JSON result becomes the login
 * account passed to afterLoginSDK. pay turns the union order into a PayInfo, and the SDK's result
 * goes back through afterPaySDK or afterPaySDKFailed.
 */
package com.ixtemex.unionsdk.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;
import com.ixtemex.unionsdk.entity.GameRoleInfo;
import com.ixtemex.unionsdk.entity.UsOrderInfo;
import com.ixtemex.unionsdk.helper.UnionConfigParamsHelper;
import com.ixtemex.unionsdk.util.YnLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 用于oppo的渠道sdk登录、登出、充值等相关逻辑，怎么实现具体的渠道sdk的逻辑
 * 
 */
public class SDKoppoAdapter extends BaseAdapter {
	/**
	 * Stays empty until initSDK runs; role reports send it as the game id.
	 */
	private String app_id = "";
	/**
	 * Being static, it is overwritten on every initSDK call, whichever instance makes it.
	 */
	public static String app_secret = "";
	/**
	 * Set in initSDK; the token request's failure toast uses it instead of the activity that was
	 * passed to login.
	 */
	private Activity _activity;

	
	@Override
	public boolean isShowExitDialog(){
		return true;
	}
	
	/**
	 * 初始化Sdk
	 * 
	 * @param activity
	 */
	@Override
	public void initSDK(Activity activity) {
		// GameCenterSDK.init below reads the secret again from UnionConfigParamsHelper rather than
		// from this field.
		app_secret = this.getSdkParam("app_secret");
		app_id = this.getSdkParam("app_id");
		_activity = activity;
		String pckName = activity.getPackageName();
		String appName = AppUtil.getCurrentProcessName(activity);

		// 仅在主进程中初始化
		if (pckName.equals(appName)) {
			YnLog.e("SDKoppoApplication");
			GameCenterSDK.init(UnionConfigParamsHelper.getInstance()
					.getSDKParam("app_secret"), activity);
			afterInitSDK();
		}
	}

	

	@Override
	public void login(Activity activity, String platformName) {
		doLogin(activity);

	}

	public void doLogin(final Activity activity) {

		GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
			/**
			 * 登录成功回调
			 * 
			 * @param resultMsg
			 *            result message
			 */
			@Override
			public void onSuccess(String resultMsg) {

				// The login success message is not parsed; the account data comes from the
				// separate token and ssoid request.
				doGetTokenAndSsoid();
			}

			/**
			 * 登录失败回调
			 * 
			 * @param resultMsg
			 *            result message
			 * @param resultCode
			 *            result code
			 */
			@Override
			public void onFailure(String resultMsg, int resultCode) {

				 afterLoginSDKFailed(resultCode,resultMsg);
			}
		});
	}

	public void doGetTokenAndSsoid() {
		GameCenterSDK.getInstance().doGetTokenAndSsoid(
				new ApiCallback() {
					@Override
					public void onSuccess(String resultMsg) {
						try {
							// If the token or ssoid key is missing, getString throws
							// JSONException, and that is reported as a login failure with code -1.
							JSONObject object = new JSONObject(resultMsg);
							String token = object.getString("token");
							String ssoid = object.getString("ssoid");
							YnLog.e("ssoid="+ssoid);
							//这里没有用户名字只有ssoid是用户的唯一标示
							afterLoginSDK(getApiLoginAccount("", ssoid, token));
						} catch (JSONException e) {
							YnLog.e(e.getMessage(), e);
							afterLoginSDKFailed(-1,e.getMessage());
						}
					}

					@Override
					public void onFailure(String content, int resultCode) {
						showTip(_activity, content);
						afterLoginSDKFailed(resultCode, content);

					}
				});
	}

	@Override
	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRole) {
		super.submitGameRoleInfo(activity, gameRole);
		// 角色数据上报，只处理数据类型3
		int dataTypeCode = gameRole.getDataType();
		// Other data types only reach the base class; the report callbacks ignore both success and
		// failure.
		if(dataTypeCode == 3){
			GameCenterSDK.getInstance().doReportUserGameInfoData(
					new ReportUserGameInfoParam(app_id, 
							String.valueOf(gameRole.getServerID()), 
							gameRole.getRoleID(), 
							String.valueOf(gameRole.getRoleLevel())),
					new ApiCallback() {
						@Override
						public void onSuccess(String resultMsg) {

						}

						@Override
						public void onFailure(String resultMsg, int resultCode) {

						}
					});
		}
		
	}
	

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		GameCenterSDK.getInstance().onResume(activity);
		
	}


	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		GameCenterSDK.getInstance().onPause();
	}


	@Override
	public void logout(Activity activity) {
		// Only the base logout hook is notified; GameCenterSDK itself is not called.
		afterLogoutSDK();
	}

	@Override
	public void pay(final Activity activity, UsOrderInfo unionOrderInfo,
			GameRoleInfo gameRoleInfo, JSONObject jsPayArgs) {
		// The long amount is narrowed to int because PayInfo takes it that way, so it keeps the
		// units of getPayMoneyLong.
		int price = (int)unionOrderInfo.getPayMoneyLong();
		// The union bill number is used as the order number, and the server id goes along as a
		// string.
		PayInfo payInfo = new PayInfo(unionOrderInfo.getUsBillNo(),
				String.valueOf(gameRoleInfo.getServerID()), price);
		payInfo.setProductDesc(unionOrderInfo.getGoodsDesc());
		payInfo.setProductName(unionOrderInfo.getGoodsName());
		String fsNotifyUrl = unionOrderInfo.getUsNotifyUrl();
		YnLog.e("fsNotifyUrl=" + fsNotifyUrl);
		payInfo.setCallbackUrl(fsNotifyUrl);
		
		
		GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				afterPaySDK();
				
			}
			
			@Override
			public void onFailure(String resultMsg, int resultCode) {
				// 1004 表示支付取消
				if(1004 != resultCode){
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
					afterPaySDKFailed(resultCode,resultMsg);
				}else{
					Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
					afterPaySDKFailed(resultCode,resultMsg);
				}
			}
		});
	}
	

	@Override
	public void exit(final Activity activity) {
		// afterExitSDK runs only when the SDK calls exitGame, so if the player dismisses the exit
		// prompt the game keeps running.
		GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {  
		       @Override  
		       public void exitGame() {  
		          afterExitSDK();
		       }  
		 }); 
		
	}

	@Override
	public void showFloatView(Activity activity, boolean isShow) {
	}
	
	/**
	 * Shows a short toast with the SDK's failure text, here used for token request errors.
	 */
	private static void showTip(Activity activity,String tips) {
		Toast.makeText(activity, tips,Toast.LENGTH_SHORT).show();
	}

}
