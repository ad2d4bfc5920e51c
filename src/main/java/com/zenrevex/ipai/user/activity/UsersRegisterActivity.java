/*
 * Runs the registration screen: it validates the phone, code and password fields, requests an SMS
 * code, uploads a cropped avatar and submits the account. Network calls go through the base
 * class's requestNetwork helpers. Each call is tagged with a fresh id stored in a field, and
 * onUpdateSuccess and onFailure route each reply by matching that id. The avatar flow runs from
 * onActivityResult through cropImage, handleCropResult, onImagePathReady, requestUploadAuth and
 * startUpload to onUploadResult, which stores the uploaded URL. submitRegister will not send until
 * that URL exists; a successful reply saves the profile and then opens the main screen, either
 * directly or after a token refresh.
 */
package com.zenrevex.ipai.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.BitmapCacheUtils;
import com.braledex.base.common.utils.PwdEncoder;
import com.braledex.base.common.utils.FileConstants;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.LoadingDialog;
import com.braledex.base.common.widget.roundimageview.CircleImageView;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.activity.MainActivity;
import com.zenrevex.ipai.main.upload.UploadDialog;
import com.zenrevex.ipai.meta.request.RegistReq;
import com.zenrevex.ipai.meta.response.AuthCodeResp;
import com.zenrevex.ipai.meta.response.GetAuthUrlResp;
import com.zenrevex.ipai.meta.response.GetUserRcTokenResp;
import com.zenrevex.ipai.meta.response.RegistResp;
import com.zenrevex.ipai.user.ui.VerifyCodeTimer;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mehdi.sakout.fancybuttons.FancyButton;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户注册界面
 */
public class UsersRegisterActivity extends BaseActivity implements View.OnClickListener,
        com.alibaba.sdk.oss.sample.upload.UploadListener {

    private ImageView finishButton;
    private CircleImageView headImage;
    private EditText phoneInput;
    private EditText pwdInput;
    private EditText verifyCodeInput;
    private EditText nickNameInput;
    private Button getCodeButton;
    private FancyButton commitButton;
    private VerifyCodeTimer verifyTimer;
    /**
     * Each request id field is overwritten with a new generated tag on every send, so only the
     * reply to the latest request of each kind is recognised.
     */
    private String registRequestId = "";//注册
    private String authCodeRequestId = "";//获取验证码code

    private String refreshTokenRequestId = "";//刷新

    private String imagePath = "";
    private String imageUrl = "";
    /**
     * This is the base URL received with the upload authorisation; it is copied into imageUrl only
     * once the upload reports success.
     */
    private String uploadingUrl = "";//上传中图片的Url
    private String authRequestId = "";//为上传图片请求的认证Url

    /**
     * This dialog is created only when a crop result arrives, so it may be null when a picked
     * image skips cropping; dismissUploadDialog checks for that.
     */
    private LoadingDialog uploadDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_activity);
        getSupportActionBar().hide();
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        finishButton.setOnClickListener(this);

        headImage = (CircleImageView) findViewById(R.id.iv_role_header);
        headImage.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_user_name);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        verifyCodeInput = (EditText) findViewById(R.id.et_verifycode);
        nickNameInput = (EditText) findViewById(R.id.et_nike_name);

        getCodeButton = (Button) findViewById(R.id.btn_get_verifycode);
        getCodeButton.setOnClickListener(this);

        commitButton = (FancyButton) findViewById(R.id.fbtn_commit);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbtn_commit:// 提交
                // The checks short-circuit, so only the first failing field shows its toast. The
                // nickname and avatar are checked later, inside submitRegister.
                if (checkPhone() && checkVerifyCode() && checkPassword()) {
                    submitRegister();
                }
                break;
            case R.id.iv_finish:// 返回
                defaultFinish();
                break;
            case R.id.btn_get_verifycode:// 获取验证码
                if (checkPhone()) {
                    requestAuthCode();
                }
                break;
            case R.id.iv_role_header:
                UploadDialog dialog = new UploadDialog(this);
                dialog.show();
                break;
        }
    }

    /**
     * 打开首页，并关闭本界面
     */
    private void openMainAndFinish() {
        openActivity(MainActivity.class);
        setResult(RESULT_OK);
        this.finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before the switch and also skips super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // 选择本地图片
            case 103:
                if (data != null && data.getData() != null) {
                    imagePath = FileConstants.getFilePath(getApplicationContext(), data.getData());
                    onImagePathReady(imagePath);
                }
                break;
            case 102:
                // Case 102 ignores the returned intent and crops a fixed file in the image
                // directory instead. Because the path is built by concatenation, it is never
                // empty, so the else branch cannot run here.
                imagePath = FileConstants.getImageDirectory() + "zenrevex_image.png";
                if (StringUtils.isNotEmpty(imagePath)) {
                    File f = new File(imagePath);
                    if (f != null) {
                        Uri uri = Uri.fromFile(f);
                        if (uri != null) {
                            cropImage(uri);
                        }
                    }
                } else {
                    AppLogger.d(TAG, "读取不到图片!!");
                }
                break;

            // This only starts the crop; the cropped image comes back later under
            // Crop.REQUEST_CROP.
            case Crop.REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    cropImage(data.getData());
                }
                break;
            case Crop.REQUEST_CROP:
                // The loading dialog is shown before the result is checked. It is dismissed later
                // by the error branch, by onImagePathReady on a missing path, or by the upload and
                // auth callbacks.
                uploadDialog = new LoadingDialog(this, "正在上传头像");
                uploadDialog.show();
                handleCropResult(resultCode, data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cropImage(Uri uri) {
        Crop.of(uri, Uri.fromFile(new File(getCacheDir(), "cropped")))
                .asSquare()
                .start(this);
    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri imageUri = Crop.getOutput(result);
            // The cropped image is shown in the avatar view right away, before any upload;
            // imageUrl still holds its previous value until onUploadResult succeeds.
            headImage.setImageURI(imageUri);
            imagePath = FileConstants.getFilePath(getApplicationContext(), imageUri);
            onImagePathReady(imagePath);
        } else if (resultCode == Crop.RESULT_ERROR) {
            dismissUploadDialog();
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The file is not checked for existence; any non-empty path leads straight to an authorisation
     * request.
     */
    private void onImagePathReady(String imagePath) {
        if (StringUtils.isNotEmpty(imagePath)) {
            File f = new File(imagePath);
            if (f != null) {
                requestUploadAuth();
            }
        } else {
            dismissUploadDialog();
            AppLogger.d(TAG, "读取不到图片!!");
        }
    }

    /**
     * 获取图片文件的认证Url
     */
    private void requestUploadAuth() {
        List<com.lidroid.xutils.db.table.KeyValue> infoList = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        authRequestId = StringUtils.generateTag();
        // The base class's own progress indicator is switched off for this call, leaving the
        // upload dialog as the only visible indicator.
        setIsShowProgress(false);//授权的时候不显示加载框
        requestNetwork(authRequestId, "/publics/file/authorize/app", HttpRequest.HttpMethod.GET, infoList,
                GetAuthUrlResp.class);
    }

    /**
     * 手机号合法验证
     *
     * @return 是否验证通过
     */
    private boolean checkPhone() {
        boolean isValid = false;
        if (StringUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
            isValid = true;
        } else {
            showToast("请输入正确的手机号码");
        }
        return isValid;
    }

    /**
     * 验证码合法验证
     *
     * @return 是否验证通过
     */
    private boolean checkVerifyCode() {
        boolean isValid = false;
        if (StringUtils.isVerifyCode(verifyCodeInput.getText().toString())) {
            isValid = true;
        } else {
            showToast("");
        }
        return isValid;
    }

    /**
     * 密码合法验证
     *
     * @return 是否验证通过
     */
    private boolean checkPassword() {
        boolean isValid = false;
        if (StringUtils.isValidPassword(pwdInput.getText().toString())) {
            isValid = true;
        } else {
            showToast("请输入6到20位的密码");
        }
        return isValid;
    }

    /**
     * 获取验证码
     */
    private void requestAuthCode() {
        List<com.lidroid.xutils.db.table.KeyValue> infoList = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        // The phone value sent here is untrimmed, while checkPhone validated a trimmed copy.
        infoList.add(new com.lidroid.xutils.db.table.KeyValue("mobile", phoneInput.getText().toString()));
        authCodeRequestId = StringUtils.generateTag();
        requestNetworkGet(authCodeRequestId, "/publics/app/user/auth/code", infoList, AuthCodeResp.class);
    }

    /**
     * 提交注册请求
     */
    private void submitRegister() {
        RegistReq req = new RegistReq();
        req.setLoginName(phoneInput.getText().toString());
        // Only the encoded password goes into the request; the raw field text is read again later
        // by saveUserInfo.
        req.setPwd(PwdEncoder.encodePassword(pwdInput.getText().toString()));
        req.setAuthCode(verifyCodeInput.getText().toString());
        if (StringUtils.isNotEmpty(nickNameInput.getText().toString())) {
            req.setRealName(nickNameInput.getText().toString());
        } else {
            showToast("");
            return;
        }

        // Registration is blocked until an avatar has uploaded, because imageUrl is set only by a
        // successful onUploadResult.
        if (StringUtils.isNotEmpty(imageUrl)) {
            req.setHeadUrl(imageUrl);
        } else {
            showToast("");
            return;
        }
        registRequestId = StringUtils.generateTag();
        requestNetwork(registRequestId, "/publics/app/user/regist", HttpRequest.HttpMethod.POST, req, RegistResp.class);
    }

    private void refreshRongToken() {
        List<com.lidroid.xutils.db.table.KeyValue> infoList = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        // This runs after registration has already succeeded, and either reply leads to
        // openMainAndFinish, so the base progress indicator is suppressed.
        setIsShowProgress(false);
        refreshTokenRequestId = StringUtils.generateTag();
        requestNetworkGet(refreshTokenRequestId, "/publics/app/user/refresh/rongcloud/token", infoList, GetUserRcTokenResp.class);
    }

    @Override
    public void onFailure(String requestId, HttpException error, String msg) {
        super.onFailure(requestId, error, msg);
        dismissUploadDialog();
        // A failed token refresh does not block login; the user still reaches the main screen.
        // Failures of other requests only dismiss the dialog here.
        if (requestId.equals(refreshTokenRequestId)) {
            openMainAndFinish();
            return;
        }
    }

    @Override
    public void onUpdateSuccess(String requestId, Object result) {
        super.onUpdateSuccess(requestId, result);
        // 成功返回
        if (result != null) {
            // The cast is safe only because each id is paired with one response class when the
            // request is sent.
            if (registRequestId.equals(requestId)) {
                RegistResp resp = (RegistResp) result;
                if (resp.getResultCode() == 0) {
                    showToast("账号创建成功");
                    // Any previous login data is cleared before the new profile is written by
                    // saveUserInfo.
                    UserInfo2.clearLogin();
                    saveUserInfo(resp);
                } else {
                    showToast(resp.getResultMessage());
                }
            } else if (authCodeRequestId.equals(requestId)) {
                AuthCodeResp resp = (AuthCodeResp) result;
                if (resp.getResultCode() == 0) {
                    showToast("验证码已发送至手机短信里");
                    // A code returned in the payload is filled into the field automatically.
                    if (StringUtils.isNotEmpty(resp.getPayload())) {
                        verifyCodeInput.setText(resp.getPayload());
                    }
                    // A new timer is started on each successful send. The reference is replaced,
                    // so onPause can cancel only the latest timer.
                    startVerifyTimer();
                } else {
                    showToast(resp.getResultMessage());
                }
            } else if (authRequestId.equals(requestId)) {
                GetAuthUrlResp resp = (GetAuthUrlResp) result;
                if (resp.getResultCode() == 0) {
                    if (resp.getPayload() != null) {
                        String authUrl = resp.getPayload().getAuthUrl();
                        // The base URL is saved before the upload starts, because onUploadResult
                        // receives no URL and copies this field on success.
                        uploadingUrl = resp.getPayload().getBaseUrl();

                        com.alibaba.sdk.oss.sample.upload.UploadRequest uploadRequest = new com.alibaba.sdk.oss.sample.upload.UploadRequest();
                        uploadRequest.setAuthUrl(authUrl);
                        uploadRequest.setBaseUrl(uploadingUrl);
                        uploadRequest.setLocalFile(imagePath);

                        startUpload(uploadRequest);
                    } else {
                        dismissUploadDialog();
                    }
                } else {
                    dismissUploadDialog();
                    showToast(resp.getResultMessage());
                }
            } else if (requestId.equals(refreshTokenRequestId)) {
                GetUserRcTokenResp resp = (GetUserRcTokenResp) result;
                if (StringUtils.isNotEmpty(resp.getPayload())) {
                    UserInfo2.setRcToken(resp.getPayload());
                }
                // The main screen opens whether or not the payload held a token.
                openMainAndFinish();
                return;
            }
        } else {
            // A null result still dismisses the dialog. A token refresh with a null result still
            // opens the main screen, so the user is not left on this page.
            AppLogger.d(TAG, "");
            dismissUploadDialog();
            if (requestId.equals(refreshTokenRequestId)) {
                openMainAndFinish();
            }
        }
    }

    /**
     * 启动验证码计时器
     */
    private void startVerifyTimer() {
        // The timer receives the code button, presumably to drive it during the countdown.
        verifyTimer = new VerifyCodeTimer(UsersRegisterActivity.this, getCodeButton);
        verifyTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled when the screen pauses and is not restarted on resume.
        if (verifyTimer != null) {
            verifyTimer.cancel();
        }
    }

    /**
     * 保存用户信息并打开MainActivity和设置当前Activity为OK
     *
     * @param resp
     */
    private void saveUserInfo(RegistResp resp) {
        // If the payload is null, nothing is saved and the screen stays open, even though the
        // success toast has already been shown.
        if (resp.getPayload() != null) {
            com.umeng.analytics.MobclickAgent.onProfileSignIn(resp.getPayload().getId());
            UserInfo2.setLoginName(phoneInput.getText().toString());
            UserInfo2.setPassword(pwdInput.getText().toString());
            UserInfo2.setRealName(resp.getPayload().getRealName());
            UserInfo2.setHeadUrl(resp.getPayload().getHeadUrl());
            UserInfo2.setIpaiId(resp.getPayload().getZenrevexId());
            UserInfo2.setUserId(resp.getPayload().getId());
            UserInfo2.setBusinessRole(resp.getPayload().getBusinessRole());
            UserInfo2.setOffer(resp.getPayload().getOffer());
            UserInfo2.setVerification(resp.getPayload().getVerification());
            // The bitmap cache is initialised with the application's HTTP cookie store after the
            // profile fields have been stored.
            BitmapCacheUtils.init(BaseApplication.getContext(), BaseApplication.getInstance().getHttpUtils().getCookieStore());

            // 判断是否获取到融云TOKEN
            if (StringUtils.isNotEmpty(resp.getPayload().getRcToken())) {
                UserInfo2.setRcToken(resp.getPayload().getRcToken());
                openMainAndFinish();
            } else {
                refreshRongToken();
            }
        }
    }


    //=================================OSS封装=======================================================//

    /**
     * 上传图片
     *
     * @param uploadRequest
     */
    private void startUpload(com.alibaba.sdk.oss.sample.upload.UploadRequest uploadRequest) {
        // The shared manager is reset, given this activity as listener and given the new request,
        // in that order, before start runs.
        com.alibaba.sdk.oss.sample.upload.UploadManager.getInstance().reset();
        com.alibaba.sdk.oss.sample.upload.UploadManager.getInstance().setListener(this);
        com.alibaba.sdk.oss.sample.upload.UploadManager.getInstance().setRequest(uploadRequest);

        com.alibaba.sdk.oss.sample.upload.UploadManager.getInstance().start(this);
    }


    @Override
    public void onUploadResult(int errorType, String message, int statusCode,
                                 boolean isSuccess) {
        dismissUploadDialog();
        // Only error types 200 and 600 change state. Any other value just closes the dialog and
        // keeps the previous imageUrl.
        if (200 == errorType) {
            imageUrl = uploadingUrl;
            if (StringUtils.isNotEmpty(imageUrl)) {
                showToast("");
            }
        } else if (600 == errorType) {
            // Clearing imageUrl makes submitRegister refuse to send until a later upload succeeds.
            imageUrl = "";
            showToast("头像上传失败");
        }
    }

    private void dismissUploadDialog() {
        // The isShowing check allows this method to run safely from several callbacks, even after
        // the dialog has already closed.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    //=================================oss封装end=================================================//
}
