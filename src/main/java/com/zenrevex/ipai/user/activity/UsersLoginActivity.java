/*
 * Signs the user in with a mobile number or email and a password, then tries to store an RC token
 * before closing with RESULT_OK. A tap on login validates both fields and posts the login request.
 * A successful login caches the account through UserInfo2. It then finishes at once when the
 * response already carries a token, or otherwise issues a second GET for one. Two request tags
 * tell the responses apart in onUpdateSuccess. Once the token request starts, success, a null
 * response and a failure all end the screen, so a failed token fetch never blocks the sign-in.
 */
package com.zenrevex.ipai.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.PwdEncoder;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.request.LoginReq;
import com.zenrevex.ipai.meta.response.GetUserRcTokenResp;
import com.zenrevex.ipai.meta.response.LoginResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mehdi.sakout.fancybuttons.FancyButton;

import java.util.ArrayList;

/**
 * 登录
 */
public class UsersLoginActivity extends BaseActivity implements View.OnClickListener{

    private ImageView closeButton;
    private EditText userNameInput;
    private EditText passwordInput;
    private FancyButton loginButton;
    private TextView forgetPasswordText;
    private TextView registerText;


    /**
     * Each tag is replaced on every new request of its kind, so only the latest login or token
     * response is matched.
     */
    private String rcTokenRequestTag = "";
    private String loginRequestTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_activity);
        getSupportActionBar().hide();
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_finish);
        closeButton.setOnClickListener(this);

        userNameInput = (EditText) findViewById(R.id.et_user_name);

        passwordInput = (EditText) findViewById(R.id.et_pwd);

        loginButton = (FancyButton) findViewById(R.id.fbtn_login);
        loginButton.setOnClickListener(this);

        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordText.setOnClickListener(this);

        registerText = (TextView) findViewById(R.id.tv_register);
        registerText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.iv_finish:
                defaultFinish();
                break;
            case R.id.fbtn_login:
                // Mock mode skips validation and the network and finishes as if login had
                // succeeded.
                if (ApiConfig.useMockData) {
                    finishWithResult();
                } else {
                    // && short-circuits, so the password is checked only after the account passes,
                    // and at most one toast is shown.
                    if (validateAccount() && validatePassword()) {
                        login();
                    }
                }
                break;
            case R.id.tv_register:
                openActivity(UsersRegisterActivity.class);
                break;
            case R.id.tv_forget_password:
                openActivity(UsersPwdForgetActivity.class);
                break;
        }
    }

    private  void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private boolean validateAccount() {
        boolean valid = true;
        String account = userNameInput.getText().toString();
        // Accepts the input if it is either a valid mobile number or a valid email. Only when both
        // checks fail is it rejected.
        if (!StringUtils.isMobileNumber(account) && !StringUtils.isEmail(account)) {
            showToast("请输入正确的手机号码或邮箱");
            valid = false;
        }
        return valid;
    }

    private boolean validatePassword() {
        boolean valid = true;
        String password = passwordInput.getText().toString();
        if (!StringUtils.isValidPassword(password)) {
            showToast("请输入6到20位的密码");
            valid = false;
        }
        return valid;
    }

    private void login(){
        LoginReq loginReq = new LoginReq();
        loginReq.setLoginName(userNameInput.getText().toString());
        // Only the encoded password goes into the request. The typed text stays in the field and
        // is read again by saveLogin later.
        loginReq.setPwd(PwdEncoder.encodePassword(passwordInput.getText().toString()));

        loginRequestTag = StringUtils.generateTag();
        requestNetwork(loginRequestTag, "/publics/app/user/login", HttpRequest.HttpMethod.POST, loginReq,LoginResp.class);

    }

    private void fetchRcToken() {
        ArrayList<com.lidroid.xutils.db.table.KeyValue> httpParams = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        setIsShowProgress(false);
        rcTokenRequestTag = StringUtils.generateTag();
        requestNetworkGet(rcTokenRequestTag, "/publics/app/user/refresh/rongcloud/token", httpParams, GetUserRcTokenResp.class);
    }

    @Override
    public void onUpdateSuccess(String tag, Object resp) {
        super.onUpdateSuccess(tag, resp);

        if (resp != null) {
            if (tag.equals(loginRequestTag)) {
                // 缓存用户登录信息
                LoginResp loginResp = (LoginResp) resp;
                if (loginResp.getResultCode() == 0) {
                    // Runs before the token branch, so the login is cached even if the token
                    // request later fails. It receives the password as typed, not the encoded one.
                    UserInfo2.saveLogin(userNameInput.getText().toString(), passwordInput.getText().toString(), loginResp);

                    if (StringUtils.isNotEmpty(loginResp.getPayload().getRcToken())) {
                        // rc token exists, no need to fetch from server
                        finishWithResult();
                    } else {
                        // rc token not exists, fetch from server
                        fetchRcToken();
                    }

                } else {
                    showToast(loginResp.getResultMessage());
                }

            } else if (tag.equals(rcTokenRequestTag)) {
                // 缓存token
                GetUserRcTokenResp getUserRcTokenResp = (GetUserRcTokenResp) resp;
                // An empty payload is not stored, but the screen still finishes.
                if (StringUtils.isNotEmpty(getUserRcTokenResp.getPayload())){
                    UserInfo2.setRcToken(getUserRcTokenResp.getPayload());
                }
                finishWithResult();
            }

        } else {
            // A null response to the login request only logs and leaves the screen open, while a
            // null token response still finishes.
            AppLogger.d(TAG, "");
            if (tag.equals(rcTokenRequestTag)) {
                finishWithResult();
            }
        }
    }

    @Override
    public void onFailure(String tag, HttpException exception, String message) {
        super.onFailure(tag, exception, message);

        // Only the token request finishes on failure. A failed login keeps the screen open for
        // another try.
        if (tag.equals(rcTokenRequestTag)) {
            finishWithResult();
        }
    }


}
