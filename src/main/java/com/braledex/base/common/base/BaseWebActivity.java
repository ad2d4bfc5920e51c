/*
 * Base screen built around a WebView with id webview. Setting the layout also configures the view,
 * links open inside the same view, the progress bar is dismissed when a page finishes, and Back
 * walks the page history before closing the screen.
 */
package com.braledex.base.common.base;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braledex.base.R;

/**
 * 网页界面的基类：布局中id为webview的WebView，返回键先后退网页历史
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebActivity extends BaseActivity {

	protected WebView webView;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Must follow super.setContentView, since the WebView exists only once the layout is
		// inflated.
		initWebView();
	}

	/**
	 * 初始化Webview
	 */
	protected void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setDomStorageEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps navigation inside the app
				// instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProcessBar();
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * 加载网页，子类给出地址
	 */
	protected void loadWebUrl() {
	}

	/**
	 * 按返回键先后退网页历史
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				defaultFinish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
