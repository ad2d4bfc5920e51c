package com.zenrevex.ipai.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.braledex.base.common.base.BaseActivity;
import com.zenrevex.ipai.common.UserInfo2;

import io.rong.imkit.RongIM;

/**
 * 融云的通用界面：未连接时先连接，再按intent（rong://...?title=）设置标题
 */
public class RongActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RongIM.getInstance().getRongIMClient() == null) {
            RongIM.connect(UserInfo2.getRcToken2(), new RongActivityConnectCallback(this));
        } else {
            handleIntent(getIntent());
        }
    }

    void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && uri.getQueryParameter("title") != null) {
            getSupportActionBar().setTitle(uri.getQueryParameter("title"));
        }
    }
}
