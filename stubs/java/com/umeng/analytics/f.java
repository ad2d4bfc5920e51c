// Stand-in for Umeng analytics' obfuscated sign-in event class (not served): not recorded.
package com.umeng.analytics;

public class f {
    /** Signed-in user id. */
    public static void a(String userId) {
    }
}
