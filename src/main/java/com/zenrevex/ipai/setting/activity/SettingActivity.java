/*
 * Settings menu for feedback, user terms, cache clearing, password change, the new-message switch
 * and logout. The logout views are shown only while ProfileUtil reports a logged-in user. Logout
 * runs as a chain: requestLogout, then a reply matched on logoutRequestId clears the login, hides
 * the logout views and calls requestRongToken. A reply matched on tokenRequestId then stores the
 * new token. Cache clearing goes through a ReminderDialog with request code 111, which returns to
 * onConfirm.
 */
package com.zenrevex.ipai.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.CacheUtils;
import com.braledex.base.common.utils.DeviceUtils;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.FormLeftLalbeRightValue;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.response.GetUserRcTokenResp;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.setting.dialog.ReminderDialog;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, ReminderDialog.ConfirmListener {

	private TitleBarHelper titleBar;

	private FormLeftLalbeRightValue feedbackItem;
	private FormLeftLalbeRightValue serverItem;
	private FormLeftLalbeRightValue clearCacheItem;
	private FormLeftLalbeRightValue modifyPwdItem;
	private View bottomLine;
	private LinearLayout logoutLayout;
	private TextView logoutText;

	TextView acceptNoticeText;
	private CheckBox newMessageSwitch;

	/**
	 * Two tags tell apart the two requests that share one onUpdateSuccess.
	 */
	private String logoutRequestId = "";
	private String tokenRequestId = "";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.setting_activity);

		getSupportActionBar().hide();
		initTitleBar();
		initViews();
		bindClickListeners();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Checked again on each focus change, so a login made elsewhere brings back the logout
		// views; this path only shows them, and hiding happens in initViews and onLogoutSuccess.
		if (ProfileUtil.isLoggedIn()) {
			bottomLine.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.VISIBLE);
		}

	}

	private void initTitleBar() {
		titleBar = new TitleBarHelper(this);
		titleBar.setStyle(2);
		titleBar.setTitle("");
	}

	private void initViews() {
		feedbackItem = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_feedback);
		serverItem = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_server);
		clearCacheItem = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_clear_cache);
		modifyPwdItem = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_modify_pwd);
		acceptNoticeText = (TextView) findViewById(R.id.tv_accept_notice);
		newMessageSwitch = (CheckBox) findViewById(R.id.switch_state_new_message);
		bottomLine = findViewById(R.id.view_bottom_line);
		logoutLayout = (LinearLayout) findViewById(R.id.ll_logout);
		logoutText = (TextView) findViewById(R.id.tv_logout);

		if (ProfileUtil.isLoggedIn()) {
			bottomLine.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.GONE);
		}

		// Defaults to true when never stored, so new-message notices start out on.
		boolean isAccepted = PreferenceHelper.getInstance().getBoolean(
				"switch_new_message", true);
		updateNoticeTextColor(isAccepted, acceptNoticeText);
		newMessageSwitch.setChecked(isAccepted);
		// The listener is attached after setChecked, so setting the initial state does not fire
		// it.
		newMessageSwitch.setOnCheckedChangeListener(new NewMessageSwitchListener(this));
		String cacheSize = getCacheSize();
		clearCacheItem.setTvValueStr(cacheSize);
	}

	final void updateNoticeTextColor(boolean isAccepted, TextView acceptNoticeText) {
		if (isAccepted) {
			acceptNoticeText.setTextColor(getResources().getColor(R.color.content_text_color));
		} else {
			acceptNoticeText.setTextColor(getResources().getColor(R.color.darkgrey));
		}
	}

	private String getCacheSize() {
		String size = "";
		try {
			// Sums the shared_prefs directory under the fixed /data/data path and the app cache
			// directory; any exception is logged and "" is returned.
			File prefsDir = new File("/data/data/"
					+ getApplicationContext().getPackageName() + "/shared_prefs");
			File cacheDir = getApplicationContext().getCacheDir();
			double cacheSize = CacheUtils.getDirSize(prefsDir)
					+ CacheUtils.getDirSize(cacheDir);
			size = CacheUtils.formatSize(cacheSize);
		} catch (Exception e) {
			AppLogger.error(TAG, "error : " + e.toString());
		}
		return size;
	}

	private void bindClickListeners() {
		feedbackItem.setOnClickListener(this);
		serverItem.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
		modifyPwdItem.setOnClickListener(this);
		logoutText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fllrv_server:// 服务条款
				Bundle bundle = new Bundle();
				bundle.putString("title", "");
				bundle.putString("url", "agreement/1/1");
				openActivity(ServiceTermsActivity.class, bundle);
				break;
			case R.id.fllrv_clear_cache:// 清除缓存
				String cache = getCacheSize();
				// The dialog appears only when the formatted size is not "0.0Byte"; the ""
				// returned after an error also shows it.
				if (!"0.0Byte".equals(cache)) {// 不为空才弹出清除缓存确认框
					ReminderDialog dialog = new ReminderDialog(SettingActivity.this,
							"是否清除缓存", 111);
					dialog.show();
				}
				break;
			case R.id.fllrv_feedback:// 意见反馈
				openActivity(FeedbackActivity.class);
				break;
			case R.id.fllrv_modify_pwd:// 修改密码
				// A user who is not logged in is sent to the login entry screen instead.
				if (ProfileUtil.isLoggedIn()) {
					openActivity(ModifyPwdActivity.class);
				}else {
					openActivity(BeforeLoginActivity.class);
				}
				break;
			case R.id.tv_logout:// 退出登录
				requestLogout();
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfirm(int requestCode) {
		switch (requestCode) {
			case 111:
				CacheUtils.clearCache(this);
				// The shown size is set to a blank instead of being measured again.
				clearCacheItem.setTvValueStr(" ");
				break;
			default:
				break;
		}
	}

	/** 请求退出登录 */
	private void requestLogout() {
		List<KeyValue> params = new ArrayList<KeyValue>();
		logoutRequestId = StringUtils.generateTag();
		requestNetworkGet(logoutRequestId, "/publics/app/parter/user/logout", params,
				ResponseBase.class);
	}

	private void requestRongToken() {
		List<KeyValue> params = new ArrayList<KeyValue>();
		// The device id is the only parameter of the token request.
		params.add(new KeyValue("deviceId", DeviceUtils.getDeviceId(SettingActivity.this)));
		setIsShowProgress(false);
		tokenRequestId = StringUtils.generateTag();
		requestNetworkGet(tokenRequestId, "/publics/app/user/rongcloud/token",
				params, GetUserRcTokenResp.class);
	}

	/**
	 * 退出登录成功
	 */
	private void onLogoutSuccess() {
		// Hidden here directly, because onWindowFocusChanged only ever shows these views.
		bottomLine.setVisibility(View.GONE);
		logoutLayout.setVisibility(View.GONE);

		// Runs after clearLogin in onUpdateSuccess, so the token request goes out once the login
		// data is gone.
		requestRongToken();
	}

	@Override
	public void onUpdateSuccess(String requestTag, Object result) {
		super.onUpdateSuccess(requestTag, result);
		if (result != null) {
			if (requestTag.equals(this.logoutRequestId)) {
				ResponseBase base = (ResponseBase) result;
				if (base.getResultCode() == 0) {
					UserInfo2.clearLogin();
					onLogoutSuccess();
				} else {
					showShortToast(base.getResultMessage());
				}
			} else if (requestTag.equals(this.tokenRequestId)) {
				GetUserRcTokenResp tokenResp = (GetUserRcTokenResp) result;
				// An empty payload leaves the stored token unchanged.
				if (StringUtils.isNotEmpty(tokenResp.getPayload())) {
					UserInfo2.setRcToken(tokenResp.getPayload());
				}
			}
		} else {
			// 接口返回的数据格式有错
			AppLogger.error(TAG, "返回的数据出错了！！");
		}
	}

	@Override
	public void onFailure(String requestTag, HttpException error, String content) {
		// Failures of either request are left to the base activity; the logout views keep their
		// state.
		super.onFailure(requestTag, error, content);
	}
}
