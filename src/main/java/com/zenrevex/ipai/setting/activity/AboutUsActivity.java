/*
 * Shows the installed app version, asks the server for the latest Android release, and offers an
 * upgrade only when the server's version code is numerically greater than the installed one.
 * onCreate looks up the views and then sends the version request. The reply arrives in
 * onUpdateSuccess and is used only if its tag equals requestTag; showVersionInfo then keeps it in
 * versionResp for the upgrade button. Tapping the button builds an upgrade description for
 * UpgradeDialog. When the download finishes, the package goes to the system installer only if its
 * package name and signatures match this app.
 */
package com.zenrevex.ipai.setting.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.upgrade.UpgradeDialog;
import com.braledex.base.common.upgrade.UpgradeHelper;
import com.braledex.base.common.upgrade.UpgradeListener;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.DeviceUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ToastHelper;
import com.zenrevex.ipai.meta.response.GetAppVersionResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.mehdi.sakout.fancybuttons.FancyButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关于APP界面
 *
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener, UpgradeListener {

	private TitleBarHelper titleBar;

	private ImageView logoView;
	private TextView currentVersionText;
	private TextView newVersionText;
	private TextView serviceTermsText;
	private TextView copyrightText;
	private FancyButton upgradeButton;

	/**
	 * Last accepted version response; it stays null until showVersionInfo gets a payload, so an
	 * upgrade click before then does nothing.
	 */
	private GetAppVersionResp versionResp;

	/**
	 * Tag of the latest version request; a response carrying any other tag is ignored in
	 * onUpdateSuccess.
	 */
	private String requestTag = "";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.setting_about_us_activity);

		getSupportActionBar().hide();
		initTitleBar();
		initViews();
		// Sent after initViews because the response handler writes into newVersionText and
		// upgradeButton, which must already be looked up.
		requestVersion();
	}

	private void initTitleBar() {
		titleBar = new TitleBarHelper(this);
		titleBar.setStyle(2);
		titleBar.setTitle("");
	}

	private void initViews() {
		logoView = (ImageView) findViewById(R.id.iv_logo);
		currentVersionText = (TextView) findViewById(R.id.tv_current_version);
		newVersionText = (TextView) findViewById(R.id.tv_new_version);
		serviceTermsText = (TextView) findViewById(R.id.tv_service_terms);
		copyrightText = (TextView) findViewById(R.id.tv_copyright);
		upgradeButton = (FancyButton) findViewById(R.id.fbtn_upgrade);

		// 默认不显示升级按钮，最新版本号
		upgradeButton.setVisibility(View.INVISIBLE);
		newVersionText.setVisibility(View.INVISIBLE);

		// String.valueOf turns a null version name into the text "null" instead of throwing.
		String currentVersionName = String.valueOf(DeviceUtils.getVersionName(this));
		currentVersionText.setText("" + currentVersionName);
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// switched back on afterwards.
		serviceTermsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 文字加下划线，默认无
		serviceTermsText.getPaint().setAntiAlias(true);// 去除字体锯齿，默认无

		serviceTermsText.setOnClickListener(this);
	}

	/**
	 * 展示版本信息
	 */
	private void showVersionInfo(GetAppVersionResp resp) {
		// A response without a payload changes nothing, so the new-version text and the button
		// stay invisible.
		if (resp != null && resp.getPayload() != null) {
			versionResp = resp;
			newVersionText.setVisibility(View.VISIBLE);
			GetAppVersionResp.AppVersion info = resp.getPayload();
			// Example: a server code "12" against installed code 11 shows the version name and the
			// button; "11", "" or a non-numeric code shows the up-to-date text instead.
			if (isNewerVersion(info.getCurrentVersionCode())) {
				String text = "" + info.getCurrentVersionName();
				SpannableString sp = new SpannableString(text);
				// start is 0, so both spans cover the whole version name, enlarging it by 1.2 and
				// colouring it black.
				int start = "".length();
				int end = text.length();
				sp.setSpan(new RelativeSizeSpan(1.2F), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				newVersionText.setText(sp);
				upgradeButton.setVisibility(View.VISIBLE);
				// The listener is attached only here, so the button stays inert unless a newer
				// version was reported.
				upgradeButton.setOnClickListener(this);

			} else {
				newVersionText.setText("已是最新版本");
				upgradeButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 判断服务器返回的apk版本是否比当前app版本新
	 *
	 * @param onLineVersion: 服务器返回的版本号
	 * @return boolean
	 */
	private boolean isNewerVersion(String onLineVersion) {
		// Only strings that pass both checks reach parseInt; empty or non-numeric codes count as
		// not newer.
		if (StringUtils.isNotEmpty(onLineVersion) && StringUtils.isNumeric(onLineVersion)) {
			int currentVersionCode = DeviceUtils.getVersionCode(this);
			if (Integer.parseInt(onLineVersion) > currentVersionCode) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fbtn_upgrade:// 升级按钮
			if (versionResp != null) {
				startUpgrade(versionResp);
			}
			break;
		case R.id.tv_service_terms:// 用户服务条款
			Bundle bundle = new Bundle();
			bundle.putString("title", "");
			// Relative page path that ServiceTermsActivity appends to its web base URL.
			bundle.putString("url", "agreement/1/1");
			openActivity(ServiceTermsActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/** 请求检查版本升级 */
	private void requestVersion() {
		List<KeyValue> params = new ArrayList<KeyValue>();
		// A fresh tag per request lets onUpdateSuccess pick out the reply to this request.
		requestTag = StringUtils.generateTag();
		requestNetworkGet(requestTag, "/app/version/client/android", params,
				GetAppVersionResp.class);
	}

	@Override
	public void onUpdateSuccess(String requestTag, Object result) {
		super.onUpdateSuccess(requestTag, result);
		if (result != null) {
			if (requestTag.equals(this.requestTag)) {
				GetAppVersionResp resp = (GetAppVersionResp) result;
				// Result code 0 means success; any other code shows the server's message instead.
				if (resp.getResultCode() == 0) {
					showVersionInfo(resp);
				} else {
					showToast(resp.getResultMessage());
				}
			}
		} else {
			// 接口返回的数据格式有错
			AppLogger.error(TAG, "接口返回的数据格式有错！");
		}
	}

	@Override
	public void onFailure(String requestTag, HttpException error, String content) {
		// Nothing beyond the base handling, so on failure the version text and button stay hidden.
		super.onFailure(requestTag, error, content);
	}

	public void startUpgrade(GetAppVersionResp versionResp) {
		if (versionResp != null && versionResp.getPayload() != null) {
			GetAppVersionResp.AppVersion info = versionResp.getPayload();
			UpgradeHelper helper = UpgradeHelper.getInstance();
			// UpgradeInfo is an inner class, so it is created through the singleton helper
			// instance.
			UpgradeHelper.UpgradeInfo upgradeInfo = helper.new UpgradeInfo();
			upgradeInfo.setVersion(info.getCurrentVersionCode());
			upgradeInfo.setVersionname(info.getCurrentVersionName());
			// The forced-upgrade flag is passed as the string "true" or "false", not as a boolean.
			if (versionResp.getPayload().isNecessary()) {
				upgradeInfo.setUpgradeforce("true");
			} else {
				upgradeInfo.setUpgradeforce("false");
			}
			upgradeInfo.setDownloadurl(info.getDownloadUrl());
			upgradeInfo.setTitle(info.getCurrentAppName());
			UpgradeDialog upgradeDialog = new UpgradeDialog(this, upgradeInfo);
			// Registering this activity routes the download result back to onDownloadFinished.
			upgradeDialog.setListener(this);
			upgradeDialog.show();
		}
	}

	@Override
	public void onDownloadFinished(boolean success, String path) {
		// The installer is opened only for a successful download that passes the package check;
		// anything else shows a toast.
		if (success && isSignedLikeThisApp(path)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			ToastHelper.show("");
		}
	}

	/** 校验下载的安装包与当前应用包名及签名一致 */
	private boolean isSignedLikeThisApp(String path) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			// A file that cannot be parsed as a package (null) or that declares another package
			// name is rejected.
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Needs at least one signature and arrays equal element by element in the same order.
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package info cannot be found, the archive is treated as not
			// matching.
			AppLogger.error(TAG, "error : " + e.toString());
			return false;
		}
	}

	/**
	 * Required by UpgradeListener; this screen takes no action on it.
	 */
	@Override
	public void onUpgradeChecked(boolean available, boolean force) {
	}
}
