package com.zenrevex.userapp.wxapi;

import com.umeng.socialize.d.b.a;

public class WXEntryActivity extends a {
}
