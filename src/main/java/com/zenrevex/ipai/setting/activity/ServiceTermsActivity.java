/*
 * Shows a web page of the user terms in the base web activity. The page address is the API base
 * URL plus a fixed hash-route prefix plus the optional "url" extra. readIntentExtras must run
 * before loadWebUrl so the path is known.
 */
package com.zenrevex.ipai.setting.activity;

import android.os.Bundle;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseWebActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.userapp.R;

/**
 * 用户协议界面
 */
public class ServiceTermsActivity extends BaseWebActivity {

	/** title */
	private TitleBarHelper titleBar;

	private String pageTitle = "";
	private String pageUrl = "";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.setting_service_terms_activity);

		getSupportActionBar().hide();
		readIntentExtras();
		initTitleBar();
		loadWebUrl();
	}

	private void initTitleBar() {
		titleBar = new TitleBarHelper(this);
		titleBar.setStyle(2);
		titleBar.setTitle("");
	}

	private void readIntentExtras() {
		// Either value is null when its extra is absent, which replaces the empty-string default.
		pageTitle = getIntent().getStringExtra("title");
		pageUrl = getIntent().getStringExtra("url");
	}

	@Override
	protected void loadWebUrl() {
		String webUrl = ApiConfig.BASE_URL + "/ipaaimallpro/#/";
		// Example: "agreement/1/1" loads BASE_URL + "/ipaaimallpro/#/agreement/1/1"; a null or
		// empty path loads the bare route prefix.
		if (StringUtils.isNotEmpty(pageUrl)) {
			webUrl += pageUrl;
		}
		AppLogger.debug(TAG, "WebUrl = " + webUrl);

		// The progress bar is shown before the load begins.
		showProcessBar();
		webView.loadUrl(webUrl);
	}

}
