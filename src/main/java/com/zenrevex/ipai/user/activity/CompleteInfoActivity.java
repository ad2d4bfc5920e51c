/*
 * Shows and edits the signed-in user's profile. It loads details from the server, or a sample when
 * mock data is on, and fills the form rows. It opens child screens for name, sex, address and
 * signature, and sends each result back with a PUT that carries only the changed field. The avatar
 * goes through a chain: the image may be cropped to a square, an upload authorization is
 * requested, the file is sent to OSS through the UploadManager singleton, and the returned base
 * URL is saved on the app server. Each network call stores a fresh tag in its own request-id
 * field, and onUpdateSuccess picks its branch by comparing the returned id against those fields.
 */
package com.zenrevex.ipai.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.FileConstants;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.FormLeftLalbeRightValue;
import com.braledex.base.common.widget.LoadingDialog;
import com.braledex.base.common.widget.roundimageview.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrevex.ipai.chat.ChatManager;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.upload.UploadDialog;
import com.zenrevex.ipai.meta.request.PutHeadUrlReq;
import com.zenrevex.ipai.meta.request.PutUserInfoReq;
import com.zenrevex.ipai.meta.response.GetAuthUrlResp;
import com.zenrevex.ipai.meta.response.GetUserInfoResp;
import com.zenrevex.ipai.meta.response.HeadUriAuthResp;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.user.bean.UserInfo;
import com.zenrevex.ipai.user.factory.UserInfoFactory;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 完善个人信息页面
 */
public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener,
        com.alibaba.sdk.oss.sample.upload.UploadListener {

    /*标题栏*/
    private TitleBarHelper titleBar;
    /*主页滚动Layout*/
    private PullToRefreshScrollView scrollView;
    /*头像ImageView*/
    private CircleImageView avatarView;
    /*显示头部头像文字*/
    private TextView headerText;
    /*显示爱拍号id*/
    private FormLeftLalbeRightValue zenrevexIdItem;
    /*显示用户名字*/
    private FormLeftLalbeRightValue nameItem;
    /*显示性别*/
    private FormLeftLalbeRightValue sexItem;
    /*地址item*/
    private FormLeftLalbeRightValue addressItem;
    /*个性签名*/
    private FormLeftLalbeRightValue signatureItem;

    /*请求id-获取用户详情*/
    private String userDetailRequestId = "";
    /*请求id-获取ossAuth*/
    private String authUrlRequestId = "";
    /*请求id-上传头像url*/
    private String headUrlRequestId = "";
    /*请求id-上传用户信息*/
    private String userInfoRequestId = "";

    /*ossAuth*/
    private String ossAuthUrl = "";
    /*ossUrl*/
    private String ossBaseUrl = "";
    /*头像图片地址*/
    private String picturePath = "";

    /*上传进度框*/
    private LoadingDialog uploadDialog = null;

    /*默认性别-保密*/
    private String sex = "Secrecy";
    /*用户真实姓名*/
    private String realName = "";
    /*个性签名*/
    private String signature = "";


    /**
     * With ApiConfig.useMockData the form is filled from UserInfoFactory.sampleUserInfo(), and
     * neither the detail request nor the pull-to-refresh listener is set up. Otherwise the detail
     * request is sent and the refresh listener attached. initViews must run before either path,
     * because fillUserInfo and the network callbacks write into the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_complete_info_activity);
        // The support action bar is hidden. The visible title comes from the TitleBarHelper set up
        // next.
        getSupportActionBar().hide();
        //初始化标题栏
        initTitleBar();
        //初始化控件
        initViews();
        //请求个人信息
        if (ApiConfig.useMockData) {
            UserInfo sampleUserInfo = UserInfoFactory.sampleUserInfo();
            fillUserInfo(sampleUserInfo);
        } else {
            requestUserInfo();
            setupRefresh();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("我的资料");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //主页滚动布局
        scrollView = (PullToRefreshScrollView) findViewById(R.id.prScrollView);
        //个人头像
        avatarView = (CircleImageView) findViewById(R.id.iv_header);
        //头部文字
        headerText = (TextView) findViewById(R.id.tv_header);
        //爱拍号
        zenrevexIdItem = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_zenrevex_id);
        // The id row is read-only: its right-side image is hidden, and it is the only row that
        // gets no click listener below.
        zenrevexIdItem.setShowIvRight(false);
        //姓名
        nameItem = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_name);
        //性别
        sexItem = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_sex);
        //地址
        addressItem = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_address);
        //个人签名
        signatureItem = (FormLeftLalbeRightValue) findViewById(R.id.fllrv_signature);


        //绑定点击事件
        avatarView.setOnClickListener(this);
        // The avatar and the four editable rows all route to onClick, which switches on the view
        // id.
        nameItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);

        //设置默认性别
        sexItem.setTvValueStr(ProfileUtil.translateGender(sex));
    }

    /**
     * 用userInfo填充界面
     *
     * @param userInfo
     */
    private void fillUserInfo(UserInfo userInfo) {
        // A null userInfo leaves the form untouched. Rows whose value is empty keep whatever they
        // already show.
        if (userInfo != null) {
            //从本地获取头像
            Bitmap avatar = UserInfo2.getAvatar();
            // A bitmap held by UserInfo2 takes priority. The server headUrl is loaded with Picasso
            // only when no such bitmap exists and the URL is non-empty, with ic_header shown while
            // it loads.
            if (avatar != null) {
                avatarView.setImageBitmap(avatar);
            } else { //用图片加载框架读取头像
                final String headUrl = userInfo.getHeadUrl();
                if (StringUtils.isNotEmpty(headUrl)) {
                    String url = ImageUrlUtils.resizeUrl(headUrl, 3);
                    Picasso.with(avatarView.getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_header)
                            .into(avatarView);
                }
            }

            //真实姓名，获取值存储，用于上传后台
            realName = userInfo.getName();

            //爱拍号
            if (StringUtils.isNotEmpty(userInfo.getZenrevexId())) {
                zenrevexIdItem.setTvValueStr(userInfo.getZenrevexId());
            }
            //姓名
            if (StringUtils.isNotEmpty(userInfo.getName())) {
                nameItem.setTvValueStr(userInfo.getName());
            }
            //性别
            if (StringUtils.isNotEmpty(userInfo.getSex())) {
                // The server's sex string is shown as it is. The field keeps the English form from
                // toEnglishGender, which is what onClick passes to SelecteSexActivity. With no sex
                // from the server, the default Secrecy is shown translated.
                sexItem.setTvValueStr(userInfo.getSex());
                sex = ProfileUtil.toEnglishGender(userInfo.getSex());
            } else {
                sexItem.setTvValueStr(ProfileUtil.translateGender(sex));
            }
            //地址
            if (StringUtils.isNotEmpty(userInfo.getAddress())) {
                addressItem.setTvValueStr(userInfo.getAddress());
            }
            //个人签名
            if (StringUtils.isNotEmpty(userInfo.getSignature())) {
                //保存个性签名
                signature = userInfo.getSignature();
                // The signature field is updated only for a non-empty value, so onClick always
                // seeds the editor with the last known signature.
                signatureItem.setTvValueStr(userInfo.getSignature());
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each row opens its own child screen with a request code that onActivityResult switches
        // on. Name (111) and signature (114) both use UsersEditInfoActivity, told apart by
        // users_modify_type 0 or 1 and seeded with the current value. Sex uses 116 and address
        // uses 112. The avatar shows UploadDialog instead.
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_header: //用户头像
                //弹出选择框
                new UploadDialog(this).show();
                break;
            case R.id.fllrv_name: //用户姓名
                bundle = new Bundle();
                bundle.putInt("users_modify_type", 0);
                bundle.putString("str_value", realName);
                openActivityForResult(UsersEditInfoActivity.class, bundle, 111);
                break;
            case R.id.fllrv_sex: //用户性别
                bundle = new Bundle();
                bundle.putString("sex", sex);
                openActivityForResult(SelecteSexActivity.class, bundle, 116);
                break;
            case R.id.fllrv_address: //用户地址
                bundle = new Bundle();
                // address_type 112 matches the request code. SelectAddressProvActivity hands the
                // chosen address back with that same value as its result code.
                bundle.putInt("address_type", 112);
                openActivityForResult(SelectAddressProvActivity.class, bundle, 112);
                break;
            case R.id.fllrv_signature: //用户个性签名
                bundle = new Bundle();
                bundle.putInt("users_modify_type", 1);
                bundle.putString("str_value", signature);
                openActivityForResult(UsersEditInfoActivity.class, bundle, 114);
                break;
        }

    }

    /**
     * 处理回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED is filtered out up front. Some child screens answer with their own
        // result codes, 116 for sex and 112 for address, so those cases test for them instead of
        // RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                // The camera result is read from the fixed file zenrevex_image.png in the image
                // directory. onUploadFinished deletes that same path.
                case 102: {
                    //相机
                    picturePath = FileConstants.getImageDirectory() + "zenrevex_image.png";
                    if (StringUtils.isNotEmpty(picturePath)) {
                        File imgFile = new File(picturePath);
                        if (imgFile != null) { //裁切图片
                            Uri resultUri = Uri.fromFile(imgFile);
                            if (resultUri != null) {
                                // The camera image is sent to the crop screen, and its result
                                // comes back here as Crop.REQUEST_CROP.
                                startCrop(resultUri);
                            }
                        }
                    } else {
                        AppLogger.debug(TAG, "读取不到图片!!");
                    }
                    break;
                }

                // A gallery image skips cropping and goes straight to the upload chain, with the
                // path resolved from its content Uri. No loading dialog is opened on this path.
                case 103: {
                    //图库
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        //获取存储地址
                        picturePath = FileConstants.getFilePath(getApplicationContext(), uri);
                        //请求上传
                        onPictureSelected(picturePath);
                    }
                    break;
                }

                // REQUEST_PICK brings back an image to crop; REQUEST_CROP returns from the crop screen that
                // startCrop opened.
                case Crop.REQUEST_PICK: {
                    //开始裁剪
                    if (resultCode == RESULT_OK) {
                        startCrop(data.getData());
                    }
                    break;
                }

                case Crop.REQUEST_CROP: {
                    //结束裁剪
                    uploadDialog = new LoadingDialog(this, "正在上传头像");
                    uploadDialog.show();
                    handleCropResult(resultCode, data);
                    break;
                }

                case 111: { //修改用户真实姓名

                    // A non-empty returned name is shown, sent to the server as the only field,
                    // and copied into UserInfo2.
                    if (resultCode == RESULT_OK && data != null) {
                        //获取返回值
                        realName = data.getStringExtra("str_value");
                        if (StringUtils.isNotEmpty(realName)) {
                            //显示姓名
                            nameItem.setTvValueStr(realName);
                            //提交修改
                            updateUserInfo(realName, "", "", "");
                            //更新本地姓名
                            UserInfo2.setRealName(realName);
                        }
                    }
                    break;
                }

                case 112: { //修改地址

                    // The address arrives with result code 112, because SelectAddressProvActivity
                    // echoes its address_type, so only the data is checked here. The string is
                    // province, city and area joined by spaces, e.g. "Guangdong Shenzhen Nanshan".
                    if (data != null) {
                        String address = data.getStringExtra("address_result");

                        if (StringUtils.isNotEmpty(address)) {
                            addressItem.setTvValueStr(address);

                            //提交修改
                            updateUserInfo("", "", address, "");
                        }
                    }

                    break;
                }

                case 116: { //修改性别

                    // SelecteSexActivity's answer is accepted only when its result code is 116,
                    // not RESULT_OK. The stored sex is the English value, and the row shows its
                    // translation.
                    if (resultCode == 116 && data != null) {
                        //获取返回值
                        sex = data.getStringExtra("sex");
                        if (StringUtils.isNotEmpty(sex)) {
                            //显示性别
                            sexItem.setTvValueStr(ProfileUtil.translateGender(sex));

                            //提交修改
                            updateUserInfo("", sex, "", "");
                        }
                    }
                    break;
                }

                case 114: { //修改个性签名

                    // A non-empty signature is shown and sent to the server as the only field.
                    if (resultCode == RESULT_OK && data != null) {
                        //获取返回值
                        signature = data.getStringExtra("str_value");
                        if (StringUtils.isNotEmpty(signature)) {
                            //显示个性签名
                            signatureItem.setTvValueStr(signature);

                            //提交修改
                            updateUserInfo("", "", "", signature);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * 开始裁剪
     *
     * @param source
     */
    private void startCrop(Uri source) {
        // The crop output is always written to the file "cropped" in the app cache directory, and
        // that file is reused for every crop. asSquare keeps the avatar square, and the result
        // returns to onActivityResult as Crop.REQUEST_CROP.
        File cacheDir = getCacheDir();
        File file = new File(cacheDir, "cropped");
        Uri dest = Uri.fromFile(file);
        Crop.of(source, dest).asSquare().start(this);
    }

    /**
     * 处理裁剪结果
     *
     * @param result
     * @param data
     */
    private void handleCropResult(int result, Intent data) {
        // On success the cropped Uri is shown at once, and its file path starts the upload chain.
        // On Crop.RESULT_ERROR the dialog opened in onActivityResult is closed and the crop error
        // message is shown as a toast.
        if (result == RESULT_OK) {
            Uri uri = Crop.getOutput(data);
            //显示头像
            avatarView.setImageURI(uri);
            //获取图片url
            picturePath = FileConstants.getFilePath(getApplicationContext(), uri);
            //开始上传
            onPictureSelected(picturePath);
        } else if (result == Crop.RESULT_ERROR) {
            dismissUploadDialog();
            Toast.makeText(this, Crop.getError(data).getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置主页的下拉刷新事件
     */
    private void setupRefresh() {
        // Attached only on the live-data path. stopRefresh is called after every reply and failure
        // to end the refresh indicator.
        if (scrollView != null) {
            scrollView.setOnRefreshListener(new PullRefreshListener(this));
        }
    }

    /**
     * 停止下拉刷新
     */
    private void stopRefresh() {
        // onRefreshComplete is skipped while the scroll view is not shown.
        if (scrollView != null && scrollView.isShown()) {
            scrollView.onRefreshComplete();
        }
    }

    /**
     * 选择好本地图片后的回调
     */
    private void onPictureSelected(String path) {
        // Only the presence of the path is checked here. The file is read later by the OSS upload
        // through picturePath, which the caller has already set. An empty path closes the dialog
        // and ends the chain.
        if (StringUtils.isNotEmpty(path)) {
            File file = new File(path);
            if (file != null) {
                //获取授权
                requestUploadAuth();
            }
        } else {
            dismissUploadDialog();
            AppLogger.debug(TAG, "读取不到图片!!");
        }
    }

    /**
     * 请求数据-获取用户详情
     */
    final void requestUserInfo() {
        // The detail GET has no parameters. A new tag is stored first so that onUpdateSuccess can
        // recognise the reply.
        ArrayList<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        userDetailRequestId = StringUtils.generateTag();
        requestNetworkGet(userDetailRequestId, "/publics/app/user/detail", params, GetUserInfoResp.class);
    }

    /**
     * 请求上传授权
     */
    private void requestUploadAuth() {
        ArrayList params = new ArrayList();
        authUrlRequestId = StringUtils.generateTag();
        // Both avatar requests turn the base progress display off with setIsShowProgress(false).
        // updateUserInfo and requestUserInfo do not.
        setIsShowProgress(false);
        requestNetwork(authUrlRequestId, "/publics/file/authorize/app", HttpRequest.HttpMethod.GET, params, GetAuthUrlResp.class);
    }

    /**
     * 上传头像到自已的服务器
     *
     * @param uploadedBaseUrl OSS返回的baseUrl
     */
    private void uploadHeadUrl(String uploadedBaseUrl) {
        PutHeadUrlReq req = new PutHeadUrlReq();
        // The body carries the OSS base URL from the authorization reply, not the local file path.
        req.setValue(uploadedBaseUrl);
        headUrlRequestId = StringUtils.generateTag();
        setIsShowProgress(false);
        requestNetwork(headUrlRequestId, "/publics/app/parter/user/head/url", HttpRequest.HttpMethod.PUT, req, HeadUriAuthResp.class);
    }

    /**
     * 请求更新用户信息
     */
    private void updateUserInfo(String name, String gender, String address, String signature) {
        // Only non-empty arguments are copied into the request, so callers pass empty strings for
        // the fields they are not changing. For example, updateUserInfo("", "", "Guangdong
        // Shenzhen Nanshan", "") sends just the address. A second update overwrites
        // userInfoRequestId, so a reply that still carries the earlier tag matches no branch.
        PutUserInfoReq req = new PutUserInfoReq();
        if (StringUtils.isNotEmpty(name)) {
            req.setRealName(name); //姓名
        }
        if (StringUtils.isNotEmpty(gender)) {
            req.setGender(gender); //性别
        }
        if (StringUtils.isNotEmpty(address)) {
            req.setAddress(address); //地址
        }
        if (StringUtils.isNotEmpty(signature)) {
            req.setSignContent(signature); //个性签名
        }
        userInfoRequestId = StringUtils.generateTag();
        requestNetwork(userInfoRequestId, "/publics/app/user", HttpRequest.HttpMethod.PUT, req, ResponseBase.class);
    }


    /**
     * dismiss上传dialog
     */
    private void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    /**
     * 网络请求返回到达
     *
     * @param requestId
     * @param response
     */
    @Override
    public void onUpdateSuccess(String requestId, Object response) {
        // stopRefresh runs for every reply, including the avatar ones. A null response closes the
        // upload dialog whichever request it belongs to.
        super.onUpdateSuccess(requestId, response);
        //停止刷新
        stopRefresh();

        if (response != null) {
            if (authUrlRequestId.equals(requestId)) { //获取授权

                GetAuthUrlResp authResp = (GetAuthUrlResp) response;
                // A result code of 0 counts as success in every branch. A successful reply with a
                // payload starts the OSS upload of picturePath using the returned auth and base
                // URLs. The base URL stays in ossBaseUrl because onUploadResult and
                // onUploadFinished read it later.
                if (authResp.getResultCode() == 0) {
                    if (authResp.getPayload() != null) {
                        ossAuthUrl = authResp.getPayload().getAuthUrl();
                        ossBaseUrl = authResp.getPayload().getBaseUrl();
                        //上传
                        com.alibaba.sdk.oss.sample.upload.UploadRequest p = new com.alibaba.sdk.oss.sample.upload.UploadRequest();
                        p.setAuthUrl(ossAuthUrl);
                        p.setBaseUrl(ossBaseUrl);
                        p.setLocalFile(picturePath);
                        startOssUpload(p);
                    } else {
                        dismissUploadDialog();
                    }
                } else {
                    dismissUploadDialog();
                    showToast(authResp.getResultMessage());
                }

            } else if (headUrlRequestId.equals(requestId)) { //上传自己的服务器返回

                HeadUriAuthResp headResp = (HeadUriAuthResp) response;
                // The dialog is closed whatever the result. On success, onUploadFinished removes
                // the camera file and saves the head URL locally, and then ChatManager refreshes
                // this user's info by its IpaiId.
                dismissUploadDialog();
                if (headResp.getResultCode() == 0) {
                    showToast("头像上传成功");
                    onUploadFinished();

                    ChatManager.getInstance().refreshUserInfo(UserInfo2.getIpaiId());
                } else {
                    showToast(headResp.getResultMessage());
                }

            } else if (userInfoRequestId.equals(requestId)) { //更新用户信息

                ResponseBase base = (ResponseBase) response;
                // A successful field update also asks ChatManager to refresh this user's info.
                if (base.getResultCode() == 0) {
                    showToast("修改成功");
                    ChatManager.getInstance().refreshUserInfo(UserInfo2.getIpaiId());
                } else {
                    showToast(base.getResultMessage());
                }

            } else if (userDetailRequestId.equals(requestId)) { //获取用户详情

                GetUserInfoResp baseResp = (GetUserInfoResp) response;
                if (baseResp.getResultCode() == 0) {
                    // The reply is converted by UserInfoFactory before filling the form. This
                    // branch reports errors with showShortToast rather than showToast.
                    UserInfo userInfo = UserInfoFactory.toUserInfo(baseResp);
                    fillUserInfo(userInfo);
                } else {
                    showShortToast(baseResp.getResultMessage());
                }
            }
        } else {
            //返回数据为空
            dismissUploadDialog();
            AppLogger.debug(TAG, "接口返回的数据解析报错了");
        }
    }

    /**
     * OSS 上传图片
     *
     * @param p
     */
    private void startOssUpload(com.alibaba.sdk.oss.sample.upload.UploadRequest p) {
        // The shared UploadManager singleton is reset, given this activity as listener, given the
        // request, and only then started, so its outcome reaches onUploadResult.
        com.alibaba.sdk.oss.sample.upload.UploadManager.getInstance().reset();
        com.alibaba.sdk.oss.sample.upload.UploadManager.getInstance().setListener(this);
        com.alibaba.sdk.oss.sample.upload.UploadManager.getInstance().setRequest(p);
        com.alibaba.sdk.oss.sample.upload.UploadManager.getInstance().start(this);
    }

    /**
     * 完成 oss上传
     */
    private void onUploadFinished() {
        //删除图片
        String imgDir = FileConstants.getImageDirectory();
        // This is the same fixed camera file that case 102 reads. It is deleted whether the image
        // came from the camera, the gallery or a crop.
        String imgPath = imgDir + "zenrevex_image.png";
        File imgFile = new File(imgPath);
        if (imgFile != null) {
            FileConstants.deleteFile(imgFile);
        }
        //关闭对话框
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        //保存头像地址
        UserInfo2.setHeadUrl(ossBaseUrl);
        //标记首页需更新用户信息
        PreferenceHelper.getInstance().put("homepage_update_user", true);

    }

    /**
     * 失败
     */
    @Override
    public void onFailure(String requestId, HttpException exception, String message) {
        // Any failed request closes the upload dialog and ends the refresh, whichever tag it
        // carries.
        super.onFailure(requestId, exception, message);
        dismissUploadDialog();
        //停止刷新
        stopRefresh();
    }


    /**
     * 回调
     *
     * @param progress 200：成功；600：失败
     * @param message  备注
     */
    @Override
    public void onUploadResult(int progress, String message, int extraCode, boolean extraFlag) {
        // Progress values other than 600 and 200 are ignored. On 200 the chain continues only when
        // a base URL was received, which uploadHeadUrl then saves on the app server.
        if (600 == progress) { //上传失败
            dismissUploadDialog();
            showToast("头像上传失败");
        } else if (200 == progress) { //上传成功
            if (StringUtils.isNotEmpty(ossBaseUrl)) {
                uploadHeadUrl(ossBaseUrl);
            }
        }
    }
}
