/*
 * Hosts the mall's web pages in a WebView and connects them to native screens. When a subclass
 * calls setContentView, the WebView is configured and a JavaScript bridge named apShop is
 * attached. Each bridge call is forwarded to a protected hook method, and subclasses override
 * those hooks. Links to the mall's base URL stay inside the WebView, and all other links go to an
 * external viewer. A connectivity receiver lives from onCreate to onDestroy and warns the user
 * whenever the active network is 2G.
 */
package com.zenrevex.ipai.mall.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.AppLogger;
import com.zenrevex.userapp.R;

/**
 * 委托Webview，有商城的基本操作功能
 */
@SuppressLint("SetJavaScriptEnabled")
public class MallBaseWebActivity extends BaseActivity {
	protected static final String TAG = MallBaseWebActivity.class.getSimpleName();
	protected WebView mWebView;
	/**
	 * A pending file-chooser callback. onActivityResult answers it once and then clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * The request code that onActivityResult matches to route a result to mUploadMessage.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Created and registered in onCreate, and unregistered in onDestroy if it was set.
	 */
	private NetworkRecevier networkRecevier;

	public WebView getmWebView() {
		return mWebView;
	}

	/**
	 * @param mWebView the mWebView to set
	 */
	public void setmWebView(WebView mWebView) {
		this.mWebView = mWebView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		if (is2Gnet()) {
			Toast.makeText(MallBaseWebActivity.this, "您使用的是2G网络访问速度可能有点慢，建议快速访问切换使用WIFI访问",
					Toast.LENGTH_SHORT).show();
		}
		// Repeats the 2G check on each connectivity change, so the warning also appears after the
		// network switches while the activity is open.
		registerNetReceiver();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is inflated because initView looks up R.id.webview. Any layout
		// passed here must contain that id.
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (networkRecevier != null) {
			unregisterReceiver(networkRecevier);
		}
	}

	/**
	 * 判断是不是2G网络
	 */
	private boolean is2Gnet() {
		boolean is2G = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Only the CDMA, GPRS and EDGE subtypes count as 2G. Other mobile subtypes return
			// false, and so do non-mobile networks or no network at all.
			if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
					|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
					|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
				is2G = true;
			}
		}
		return is2G;
	}

	/**
	 * 注册2G网络监听广播
	 */
	private void registerNetReceiver() {
		IntentFilter filter = new IntentFilter();
		networkRecevier = new NetworkRecevier();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkRecevier, filter);
	}

	/**
	 * 初始化Webview
	 */
	protected void initView() {
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings ws = mWebView.getSettings();
		mWebView.setBackgroundColor(getResources().getColor(R.color.black));
		// The app cache is switched off, so the size and path set below have no effect while it
		// stays disabled.
		ws.setAppCacheEnabled(false);// 设置是否启用应用缓存
		ws.setAppCacheMaxSize(1024 * 1024 * 10);// 10MB
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		// Uses cached resources even when they have expired, and goes to the network only on a
		// cache miss.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Page scripts reach the JsInteration methods through the global name apShop.
		mWebView.addJavascriptInterface(new JsInteration(), "apShop");
		mWebView.setWebViewClient(new WebViewClientDefImpl());
		mWebView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * 注入JS 方法调用  
	 * @param method
	 * @param args
	 */
	protected void loadUrl(String method, Object... args) {
		// A null varargs array does nothing. Each argument is quoted as a string, so
		// loadUrl("setCount", 3, null) becomes javascript: setCount('3',''), and zero arguments
		// give javascript: setCount().
		if (args != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("javascript: " + method + "(");
			for (int i = 0; i < args.length; i++) {
				// 空参数也占位置（传''），后面的参数不前移
				sb.append("'" + (args[i] == null ? "" : args[i]) + "'");
				if (i < args.length - 1) {
					sb.append(",");
				}
			}
			sb.append(")");
			AppLogger.log(TAG, "loadUrl =" + sb.toString());
			mWebView.loadUrl(sb.toString());
		}
	}

	/**
	 * 按返回键删除历史
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		//按下键盘上返回按钮
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			//判断浏览页是否有上一页
			if (mWebView != null && mWebView.canGoBack()) {
				//浏览历史中退后一页
				mWebView.goBack();
			} else {
				defaultFinish();
			}
			flag = true;
		} else {
			// All other keys take the normal activity handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage) {
				return;
			}
			// A cancelled chooser or a missing intent delivers null, so the page still receives an
			// answer.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	/**
	 * 
	 * @param title
	 * @param url
	 * @param type
	 */
	protected void gotoDetailActivity(final String title, final String url, final String type, final String imageUrl) {
	}

	/**
	 * 更行购物车数目
	 */
	protected void cartStatusUpdate() {
	}

	/**
	 * 判断用户是否已经下单成功
	 */
	protected void cartCheckChanged(boolean hasCheckedItems) {

	}

	/**
	 * 购买商品
	 * 
	 * @param payStyle
	 */
	protected void gotoPayment(String payStyle) {

	}

	/**
	 * 空购物车
	 * 
	 * @param message
	 */
	protected void showEmptyCart(String message) {
		// By default this only shows the message. Subclasses override it.
		showToast(message);
	}

	/**
	 * 订单详情
	 * 
	 * @param flag
	 * @param orderId
	 */
	protected void gotoOrderDetail(String flag, String orderId) {

	}

	/**
	 * Android calls these methods on the WebView's background bridge thread. Hook overrides that
	 * touch views must post that work to the UI thread.
	 */
	public class JsInteration {
		/**
		 * 跳转页面
		 * 
		 * @param title 页面title
		 * @param url 页面Url
		 * @param type 页面类型
		 * @param imageUrl 页面icon
		 */
		@JavascriptInterface
		public void opennextpage(final String title, final String url, final String type, final String imageUrl) {
			AppLogger.debug(TAG, "title = " + " " + title + "  url = " + url + "  type = " + type + "  id = " + imageUrl);
			gotoDetailActivity(title, url, type, imageUrl);
		}

		/**
		 * 购物车数量
		 */
		@JavascriptInterface
		public void cartstateupdate() {
			cartStatusUpdate();
		}

		/**
		 * 购物车保单校验 result 校验值(true 校验合法,false 检验不合法)
		 */
		@JavascriptInterface
		public void cartChecked(boolean result) {
			cartCheckChanged(result);
		}

		/**
		 * httpError 重新登录
		 */
		@JavascriptInterface
		public void httpError() {
			showToast("请重新登录后操作");
		}

		/**
		 * 单个商品购买
		 * 
		 * @param payStyle
		 */
		@JavascriptInterface
		public void goPayshore(String payStyle) {
			gotoPayment(payStyle);
		}

		/**
		 * 商品购物车购买
		 * 
		 * @param message
		 */
		@JavascriptInterface
		public void emptyCart(String message) {
			showEmptyCart(message);
		}

		/**
		 * 购买成功之后跳转到订单详情页面
		 * 
		 * @param flag
		 * @param orderId
		 */
		@JavascriptInterface
		public void orderDetail(String flag, String orderId) {
			gotoOrderDetail(flag, orderId);
		}

	}

	/**
	 * WebViewClient 基础实现
	 * 
	 */
	public class WebViewClientDefImpl extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 商城自己的页面留在本WebView（带apShop接口），其它网站交给浏览器打开
			if (url.startsWith(ApiConfig.BASE_URL + "/")) {
				view.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			// Returning true stops the WebView's own default load, because this method has already
			// handled the URL.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the progress bar each time a page finishes, including pages loaded in place
			// above.
			dismissProcessBar();
		}
	}

	/**
	 * 2G网络接收者
	 *
	 */
	public class NetworkRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked even though the filter registers only this action.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				if (is2Gnet()) {
					showShortToast("您使用的是2G网络访问速度可能有点慢，建议快速访问切换使用WIFI访问");
				}
			}
		}
	}

}
