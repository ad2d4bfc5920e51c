// Stand-in for Umeng analytics' MobclickAgent (not served): page analytics are not recorded.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /** onPause */
    public static void a(Context context) {
    }

    /** onResume */
    public static void b(Context context) {
    }
}
