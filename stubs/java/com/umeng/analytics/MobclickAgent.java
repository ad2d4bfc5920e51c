// Stand-in for Umeng analytics' MobclickAgent (not served): page analytics and sign-ins are not recorded.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    /** Signed-in user id. */
    public static void onProfileSignIn(String userId) {
    }
}
