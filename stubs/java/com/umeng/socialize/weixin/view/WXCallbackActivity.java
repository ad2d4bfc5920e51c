// Stand-in for Umeng share's obfuscated WeChat callback activity base (not served): a plain Activity.
package com.umeng.socialize.d.b;

import android.app.Activity;

public class a extends Activity {
}
