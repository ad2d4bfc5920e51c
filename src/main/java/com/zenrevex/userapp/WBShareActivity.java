package com.zenrevex.userapp;

import com.umeng.socialize.media.q;

public class WBShareActivity extends q {
}
