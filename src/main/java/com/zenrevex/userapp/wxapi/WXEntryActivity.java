/*
 * Reuses Umeng's WeChat callback handling unchanged, under the wxapi package and class name the
 * WeChat SDK calls back into.
 */
package com.zenrevex.userapp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
