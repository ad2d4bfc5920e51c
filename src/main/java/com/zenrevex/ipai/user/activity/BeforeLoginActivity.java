/*
 * Entry screen shown before login that offers register and login buttons, each opening its screen
 * for a result. When either child returns RESULT_OK, this screen passes RESULT_OK on to its caller
 * and closes. When started with the "login" extra, it first clears the stored login. It then
 * fetches a RongCloud token in the background and opens the login screen straight away.
 */
package com.zenrevex.ipai.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.DeviceUtils;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.response.GetUserRcTokenResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.mehdi.sakout.fancybuttons.FancyButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录前页面
 */
public class BeforeLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private FancyButton registerButton, loginButton;

    /**
     * Tag of the latest token request; onUpdateSuccess only acts on results whose tag matches it.
     */
    private String requestTag = "";
    private String action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_before_login_activity);

        getSupportActionBar().hide();
        setTranslucentStatus();

        // May be null when no "key" extra was passed; the check in initViews handles that.
        action = getIntent().getStringExtra("key");

        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_finish);
        backView.setOnClickListener(this);

        registerButton = (FancyButton) findViewById(R.id.fbtn_register);
        registerButton.setOnClickListener(this);
        loginButton = (FancyButton) findViewById(R.id.fbtn_login);
        loginButton.setOnClickListener(this);

        // With action "login", the old login is cleared, a token fetch starts, and the login
        // screen opens at once without waiting for a tap.
        if (StringUtils.isNotEmpty(action) && "login".equals(action)) {
            UserInfo2.clearLogin();
            requestRongToken();

            // Request code 880 marks the login screen and 881 the register screen;
            // onActivityResult treats both the same way.
            openActivityForResult(UsersLoginActivity.class, null, 880);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                defaultFinish();
                break;
            case R.id.fbtn_register:
                openActivityForResult(UsersRegisterActivity.class, null, 881);
                break;
            case R.id.fbtn_login:
                openActivityForResult(UsersLoginActivity.class, null, 880);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 880:
            case 881:
                // Cancelled or other results leave this screen open so the user can choose again.
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取融云token
    private void requestRongToken() {
        List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        params.add(new com.lidroid.xutils.db.table.KeyValue("deviceId", DeviceUtils.getDeviceId(this)));
        // The token fetch runs without the progress indicator.
        setIsShowProgress(false);
        // A fresh tag for each call, so only the response to the most recent request is stored.
        requestTag = StringUtils.generateTag();
        requestNetworkGet(requestTag, "/publics/app/user/rongcloud/token", params,
                GetUserRcTokenResp.class);
    }

    @Override
    public void onUpdateSuccess(String tag, Object result) {
        super.onUpdateSuccess(tag, result);
        if (result != null) {
            if (tag.equals(requestTag)) {
                GetUserRcTokenResp resp = (GetUserRcTokenResp) result;
                // An empty payload leaves any previously stored token as it is.
                if (StringUtils.isNotEmpty(resp.getPayload())) {
                    UserInfo2.setRcToken(resp.getPayload());
                }
            }
        } else {
            // A null result is only logged; no token is stored.
            AppLogger.d(TAG, "接口返回的数据解析出错！");
        }
    }

    @Override
    public void onFailure(String tag, HttpException error, String msg) {
        super.onFailure(tag, error, msg);
    }

}
