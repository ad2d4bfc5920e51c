/*
 * Resets a forgotten password using a mobile number, an SMS verification code and a new password.
 * The get-code button validates the mobile and sends a GET for a code. On success the code field
 * may be prefilled from the response, and a VerifyCodeTimer is started on that button. The commit
 * button validates all three fields and sends a PUT with the encoded password; a successful reply
 * closes the screen. Request tags route each response to its handler in onUpdateSuccess, and
 * onPause cancels the timer.
 */
package com.zenrevex.ipai.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.PwdEncoder;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.meta.request.ResetPwdReq;
import com.zenrevex.ipai.meta.response.AuthCodeResp;
import com.zenrevex.ipai.meta.response.ResetPwdResp;
import com.zenrevex.ipai.user.ui.VerifyCodeTimer;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mehdi.sakout.fancybuttons.FancyButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码
 */
public class UsersPwdForgetActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeButton;

    private EditText mobileInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private Button getCodeButton;
    private FancyButton commitButton;


    private VerifyCodeTimer verifyCodeTimer;

    private String resetRequestTag = "";
    private String authCodeRequestTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pwd_forget_activity);
        getSupportActionBar().hide();
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_finish);
        closeButton.setOnClickListener(this);

        mobileInput = (EditText) findViewById(R.id.et_user_name);
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        verifyCodeInput = (EditText) findViewById(R.id.tv_verifycode);
        getCodeButton = (Button) findViewById(R.id.btn_get_verifycode);
        getCodeButton.setOnClickListener(this);
        commitButton = (FancyButton) findViewById(R.id.fbtn_commit);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.fbtn_commit:
                // Checks run in order and stop at the first failure, so only one toast appears per
                // tap.
                if (validateMobile() && validateVerifyCode()
                        && validatePassword()) {
                    resetPassword();
                }
                break;
            case R.id.iv_finish:
                defaultFinish();
                break;
            case R.id.btn_get_verifycode:
                // Only the mobile is required to ask for a code. The code and password fields are
                // not checked yet.
                if (validateMobile()) {
                    requestAuthCode();
                }
                break;
        }
    }

    private boolean validateMobile() {
        boolean valid = true;
        String mobile = mobileInput.getText().toString();
        if (!StringUtils.isMobileNumber(mobile)) {
            showToast("请输入正确的手机号码");
            valid = false;
        }
        return valid;
    }

    private boolean validateVerifyCode() {
        boolean valid = true;
        String code = verifyCodeInput.getText().toString();
        if (!StringUtils.isVerifyCode(code)) {
            showToast("");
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


    private void requestAuthCode() {
        List<com.lidroid.xutils.db.table.KeyValue> httpParams = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        httpParams.add(new com.lidroid.xutils.db.table.KeyValue("mobile", mobileInput.getText().toString()));

        // Overwritten on each tap, so only the reply to the latest code request is handled.
        authCodeRequestTag = StringUtils.generateTag();
        requestNetworkGet(authCodeRequestTag, "/publics/app/user/reset/auth/code", httpParams, AuthCodeResp.class);
    }

    private void resetPassword() {
        ResetPwdReq resetPwdReq = new ResetPwdReq();
        resetPwdReq.setMobile(mobileInput.getText().toString());
        resetPwdReq.setAuthCode(verifyCodeInput.getText().toString());
        // The mobile and code are sent as typed. Only the password is encoded before sending.
        resetPwdReq.setPwd(PwdEncoder.encodePassword(passwordInput.getText().toString()));

        resetRequestTag = StringUtils.generateTag();
        requestNetwork(resetRequestTag, "/publics/app/user/reset/pwd", HttpRequest.HttpMethod.PUT, resetPwdReq, ResetPwdResp.class);

    }

    @Override
    public void onFailure(String tag, HttpException exception, String message) {
        super.onFailure(tag, exception, message);
    }

    @Override
    public void onUpdateSuccess(String tag, Object resp) {
        super.onUpdateSuccess(tag, resp);
        // Both branches require a non-null response, so a null reply to either request is dropped
        // without a message.
        if (resetRequestTag.equals(tag) && resp != null) {
            ResetPwdResp resetPwdResp = (ResetPwdResp) resp;
            // On a non-zero result code the screen stays open with the server's message, so the
            // user can correct the code or password and retry.
            if (resetPwdResp.getResultCode() == 0) {
                // success
                showToast("密码重置成功");
                defaultFinish();
            } else {
                showToast(resetPwdResp.getResultMessage());
            }

        } else if (authCodeRequestTag.equals(tag) && resp != null) {
            AuthCodeResp authCodeResp = (AuthCodeResp) resp;
            if (authCodeResp.getResultCode() == 0) {
                showToast("验证码已发送至手机短信里");
                // When the server returns the code in the payload, it is written straight into the
                // code field. With an empty payload the user types it.
                if (StringUtils.isNotEmpty(authCodeResp.getPayload())) {
                    verifyCodeInput.setText(authCodeResp.getPayload());
                }
                // The countdown starts only after a successful reply, so a rejected request starts
                // no timer.
                startCountdown();
            } else {
                // handle error
                showToast(authCodeResp.getResultMessage());
            }
        }
    }

    private void startCountdown() {
        // A new timer is made for each successful request and replaces the field, so onPause
        // cancels only the most recent one.
        verifyCodeTimer = new VerifyCodeTimer(this, getCodeButton);
        verifyCodeTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null until a code has been sent successfully, hence the check.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
    }
}
