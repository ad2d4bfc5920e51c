// Stand-in for Umeng share's obfuscated Weibo callback activity base (not served): a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class q extends Activity {
}
