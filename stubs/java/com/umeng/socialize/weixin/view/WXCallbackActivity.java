// Stand-in for Umeng share's WXCallbackActivity (not served): the WeChat callback activity base, a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
