/*
 * Inherits all Weibo share callback handling from Umeng's callback activity and adds nothing of
 * its own.
 */
package com.zenrevex.userapp;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
