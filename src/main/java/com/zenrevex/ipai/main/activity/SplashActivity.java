/*
 * Runs the startup screen: it sends a version check and a data-dictionary fetch in parallel, and
 * each later step is chosen in the shared success and failure callbacks by matching the reply's
 * tag against the tag fields saved when each request was sent. The version reply decides between
 * an upgrade dialog and a delayed move to the main screen, while the dictionary reply is only
 * cached. The login and chat-token requests form a second chain that ends in enterMain whether
 * they succeed or fail.
 */
package com.zenrevex.ipai.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.upgrade.UpgradeDialog;
import com.braledex.base.common.upgrade.UpgradeHelper;
import com.braledex.base.common.upgrade.UpgradeListener;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.DeviceUtils;
import com.braledex.base.common.utils.PwdEncoder;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ToastHelper;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.request.LoginReq;
import com.zenrevex.ipai.meta.response.DataDictsResp;
import com.zenrevex.ipai.meta.response.GetAppVersionResp;
import com.zenrevex.ipai.meta.response.GetUserRcTokenResp;
import com.zenrevex.ipai.meta.response.LoginResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：检查版本、加载数据字典后进入主页面
 */
public class SplashActivity extends BaseActivity implements UpgradeListener {

	/**
	 * 获取APP新版本TAG
	 */
	private String appVersionTag = "";

	/**
	 * 获取数据字典TAG
	 */
	private String dataDictsTag = "";

	/**
	 * 获取融云TAG
	 */
	private String rcTokenTag = "";

	/**
	 * 根据设备号获取TOKEN编号
	 */
	private String rcTokenDeviceTag = "";

	/**
	 * 静默登录TAG
	 */
	private String loginTag = "";
	

	/**
	 * Neither request waits for the other, and only the version reply drives navigation, so the
	 * main screen can open before the dictionary has arrived.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_main);
		getSupportActionBar().hide();
		// 设置状态栏透明
		setTranslucentStatus();
		//描述：首先请求获取版本
		requestAppVersion();
		//描述：请求数据字典库
		requestDataDicts();
	}

	/**
	 * 功能：处理请求版本返回
	 *
	 * @param versionResp the version resp （可以传递空）
	 */
	private void handleVersionResponse(GetAppVersionResp versionResp) {
		// A missing reply or payload is treated as no update, so the user still reaches the main
		// screen after the delay.
		if (versionResp == null || versionResp.getPayload() == null) {
			//如果为空则直接打开MainActivity
			openMainDelayed();
		} else{
			//比较两个版本号，判断否是要更新
			if(isNewerVersion(versionResp.getPayload().getCurrentVersionCode())) {
				//如果版本法有新版本，则需要更新
				showUpgradeDialog(versionResp);
			}else {
				//否则进入主Activity
				openMainDelayed();
			}
		}
	}
	
	/**
	 * 延时打开主Activity
	 */
	private void openMainDelayed() {
			// Posts the navigation task 1500 ms later so the splash stays visible for that time.
			new Handler().postDelayed(new SplashNavigateTask(this),
					1500L);
	}

	/**
	 * 获取APP需要的数据字典库
	 *
	 */
	private void requestDataDicts() {
		List<com.lidroid.xutils.db.table.KeyValue> paramList = new ArrayList<>();
		setIsShowProgress(false);//隐藏头部progressBar
		// The tag is kept so onUpdateSuccess can recognise this reply; a later call replaces it,
		// and a reply carrying the older tag then matches no branch.
		dataDictsTag = StringUtils.generateTag();
		requestNetworkGet(dataDictsTag, "/publics/app/user/datadicts",
				paramList, DataDictsResp.class);

	}

	/**
	 * 获取是否有新版本
	 *
	 */
	private void requestAppVersion() {
		List<com.lidroid.xutils.db.table.KeyValue> paramList = new ArrayList<>();
		setIsShowProgress(false);//隐藏头部progressBar
		appVersionTag = StringUtils.generateTag();
		requestNetworkGet(appVersionTag, "/app/version/client/android",
				paramList, GetAppVersionResp.class);
	}

	/**
	 * 请求静默登录
	 */
	final void requestLogin() {
		String loginName = UserInfo2.getLoginName();//获取登录手机
		String password = UserInfo2.getPassword();//获取登录密码

		LoginReq coreParam = new LoginReq();
		coreParam.setLoginName(loginName);
		// The stored password is encoded by PwdEncoder before it goes into the POST body, and the
		// reply is routed through loginTag.
		coreParam.setPwd(PwdEncoder.encodePassword(password));
		setIsShowProgress(false);
        loginTag = StringUtils.generateTag();//生成请求标识
		requestNetwork(loginTag, "/publics/app/user/login",
				HttpRequest.HttpMethod.POST, coreParam, LoginResp.class);

	}

	/**
	 * 功能：获取融云Token
	 *
	 */
	private void requestRongToken() {
		List<com.lidroid.xutils.db.table.KeyValue> paramList = new ArrayList<>();
		setIsShowProgress(false);//隐藏头部progressBar
		rcTokenTag = StringUtils.generateTag();
		requestNetworkGet(rcTokenTag, "/publics/app/user/refresh/rongcloud/token",
				paramList, GetUserRcTokenResp.class);
	}

	/**
	 * 功能：根据设备号码，获取用户登录TOKEN
	 *
	 */
	final void requestRongTokenByDevice(){
		List<com.lidroid.xutils.db.table.KeyValue> paramList = new ArrayList<>();
		// The device identifier is sent as the deviceId query parameter; this path is taken after
		// a failed login has cleared the saved credentials.
		paramList.add(new com.lidroid.xutils.db.table.KeyValue("deviceId",  DeviceUtils.getDeviceId(this)));
		setIsShowProgress(false);//隐藏头部progressBar
		rcTokenDeviceTag = StringUtils.generateTag();
		requestNetworkGet(rcTokenDeviceTag, "/publics/app/user/rongcloud/token",
				paramList, GetUserRcTokenResp.class);
	}
	
	
	

	
	/**
	 * Returns true only when the server code is non-empty, numeric and strictly greater than the
	 * installed version code; for example, server "12" against installed 11 gives true, "11" gives
	 * false, and "1.2" gives false.
	 */
	private boolean isNewerVersion(String versionCode){
		if(StringUtils.isNotEmpty(versionCode) && StringUtils.isNumeric(versionCode)) {//判断版本号是不是有效；
			int code = DeviceUtils.getVersionCode(this);
			if(Integer.parseInt(versionCode) > code) {//如果服务器的版本号大于本地版本号
				//需要升级
				return  true;
			}
		}
		return  false;
	}

	/**
	 * 功能：显示版本检查提示框
	 * @param resp 服务器返回对象
	 */
	public void showUpgradeDialog(GetAppVersionResp resp) {
		if(resp == null || resp.getPayload() == null) {
			return;
		}
		GetAppVersionResp.AppVersion appVersion = resp.getPayload();
		UpgradeHelper.UpgradeInfo upgradeInfo = UpgradeHelper.getInstance().new UpgradeInfo();
		upgradeInfo.setVersion(appVersion.getCurrentVersionCode());
		upgradeInfo.setVersionname(appVersion.getCurrentVersionName());
		// The force flag is passed on as the string "true" or "false".
		if(resp.getPayload().isNecessary()){
			upgradeInfo.setUpgradeforce("true");
		}else{
			upgradeInfo.setUpgradeforce("false");
		}
		upgradeInfo.setDownloadurl(appVersion.getDownloadUrl());
		upgradeInfo.setTitle(appVersion.getCurrentAppName());
		UpgradeDialog upgradeDialog = new UpgradeDialog(this, upgradeInfo);
		// This activity is the listener, so download results and the upgrade check come back to
		// onDownloadFinished and onUpgradeChecked.
		upgradeDialog.setListener(this);
		upgradeDialog.show();
	}

	
	
	 @Override
	 public void onUpdateSuccess(String tag, Object response) {
	     super.onUpdateSuccess(tag, response);
	     // A null response means the reply could not be parsed; it is only logged, and no
	     // navigation starts from here.
	     if(response != null) {

			 if(dataDictsTag.equals(tag)) {//当获取数据字典的时候
				 DataDictsResp dataDictsResp = (DataDictsResp) response;
				 // Result code 0 means success; only then is the dictionary cached. Otherwise the
				 // server message is shown and startup carries on.
				 if(dataDictsResp.getResultCode() == 0 // 返回编号等于0
						 && dataDictsResp.getPayload() != null) {//返回的数据字典不为空
					 UserInfo2.saveDataDicts(dataDictsResp.getPayload().getDatadicts());
				 } else {
					 // 显示错误提示
					 showToast(dataDictsResp.getResultMessage());
				 }
			 }  else if (tag.equals(appVersionTag)) {
				 GetAppVersionResp versionResp = (GetAppVersionResp) response;
				 // A non-zero result still leads to the main screen after the delay, with the
				 // server message shown.
				 if (versionResp.getResultCode() == 0) {
					 handleVersionResponse(versionResp);
				 } else {
					 openMainDelayed();
					 showToast(versionResp.getResultMessage());
				 }
			 } else if (tag.equals(loginTag)) {
				 LoginResp resp = (LoginResp) response;
				 if (resp.getResultCode() == 0) {  //登录成功
					 // If the login reply already carries a chat token, the app goes straight to
					 // the main screen; otherwise a token refresh is sent and navigation waits for
					 // its reply.
					 if(StringUtils.isEmpty(resp.getPayload().getRcToken())) {//没有获取到Token
						 requestRongToken();
					 } else {
						 //有获取到Token
						 enterMain();
					 }
					 //当登录成功后，缓存用户登录信息
					 UserInfo2.saveLogin(UserInfo2.getLoginName(), UserInfo2.getPassword(), resp);
				 } else {// 登录失败
					 UserInfo2.clearLogin();//清空登录信息
					 requestRongTokenByDevice();
				 }
			 } else if(tag.equals(rcTokenDeviceTag) || tag.equals(rcTokenTag)) {
				 // Both token requests share this branch. An empty payload leaves the stored token
				 // unchanged, and the main screen opens either way.
				 GetUserRcTokenResp rcTokenResp = (GetUserRcTokenResp) response;
				 if(StringUtils.isNotEmpty(rcTokenResp.getPayload())) {
					 UserInfo2.setRcToken(rcTokenResp.getPayload());
				 }
				 enterMain();
			 }
		 }
		else{
			 AppLogger.d(TAG, "接口返回的数据解析出错！");
		 }
	 }

	 @Override
	 public void onFailure(String tag, HttpException error, String msg) {
		 super.onFailure(tag, error, msg);
		 // Failures in the login and token chain still open the main screen. A dictionary failure
		 // gets no handling here beyond the base class.
		 if(loginTag.equals(tag) || rcTokenTag.equals(tag) || rcTokenDeviceTag.equals(tag)) {
			 enterMain();
		 } else if(appVersionTag.equals(tag)) {
			 openMainDelayed();
		 }
	 }

	/**
	 * 功能：进入主页面
	 *
	 */
	private void enterMain() {

			openActivity(MainActivity.class);//跳转到MainActivity
		finish();
	}

	@Override
	public void onDownloadFinished(boolean isSuccess, String downloadPath) {
		if (isSuccess) {
			// The downloaded package is handed to the system through a file URI with the APK MIME
			// type, and the splash then finishes.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + downloadPath),
					"application/vnd.android.package-archive");
			startActivity(intent);
			finish();
		} else {
			ToastHelper.show("");
		}
	}

	@Override
	public void onUpgradeChecked(boolean hasUpgrade, boolean isForceUpgrade) {
		// Any upgrade, forced or not, ends this activity through defaultFinish; only the
		// no-upgrade case goes on to the main screen.
		if (hasUpgrade || isForceUpgrade) {
			defaultFinish();
		} else {
			openMainDelayed();
		}
	}


}
