// Stand-in for Umeng share's WBShareCallBackActivity (not served): the Weibo callback activity base, a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
