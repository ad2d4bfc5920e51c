/*
 * Base activity that fixes the screen to portrait, reports resume and pause to Umeng analytics,
 * wraps a custom title bar, opens other screens with slide animations and sends HTTP requests
 * through the application's shared xUtils HttpUtils. Each request method stores the expected reply
 * class in responseMap under its serial number and sends with this activity as the callback. It
 * then shows the loading dialog unless isShowProgress was cleared for that one call. When the
 * reply arrives, onSuccess closes the dialog and parses the JSON body into the stored class for
 * onUpdateSuccess. On an empty 200 body it instead hands the image last compressed by
 * getCompressImageFromFile to onUpLoadSuccess, and subclasses override those two hooks to receive
 * results.
 */
package com.braledex.base.common.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.braledex.base.BaseApplication;
import com.braledex.base.R;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.ErrorHandler;
import com.braledex.base.common.utils.JsonParser;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

/**
 * 功能描述：
 * Activity基类
 * <p/>
 * 可以执行封装，对公共方法进行封装，但是不能封装对于每个Activity中不一样的控件控制
 */
public class BaseActivity extends android.support.v7.app.AppCompatActivity implements ProgressDisplay,
        com.lidroid.xutils.http.callback.RequestCallBack<String> {


    public static final int SHOW_INPUT_METHOD = 0x01;

    /**
     * Always holds "BaseActivity", even in subclasses, because it is taken from
     * BaseActivity.class; the logging below uses getClass().getSimpleName() instead.
     */
    public String TAG = BaseActivity.class.getSimpleName();
    /**
     * 自定义Title的样式
     */
    private TitleBarHelper mTitleHelper;

    /**
     * Maps each request serial number to the class its JSON reply is parsed into, and onSuccess
     * looks it up by the serial number the callback carries. Entries stay after the reply, and
     * reusing a serial number replaces the earlier class.
     */
    private Map<String, Class<?>> responseMap = new HashMap<String, Class<?>>();
    //用以判断是否需要显示进度条
    protected boolean isShowProgress = true;

    // 自定义 dialog
    protected LoadingDialog mProgressDialog;

    public Handler mBaseHandler = new BaseHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认竖直屏幕，声明为Activity方法
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so on older devices the status
        // bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng analytics can time this screen;
        // subclasses that override either method must call super.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if a request is still pending, so it is not left attached to a
        // window that is being destroyed.
        dismissProcessBar();

    }

    /****
     * 设置自定义标题栏
     */
    public void setCustomTitle() {
        // Runs after setContentView, with requestCustomTitle called before it. The TitleBarHelper
        // created here is the one every title setter below uses.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_custom_titile_layout);
        mTitleHelper = new TitleBarHelper(this);
    }

    /**
     * Same as setCustomTitle() but with a layout chosen by the caller.
     */
    public void setCustomTitle(int customTitleLayout) {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, customTitleLayout);
        mTitleHelper = new TitleBarHelper(this);
    }

    public void requestCustomTitle() {
        // requestWindowFeature must run before setContentView, otherwise the framework throws, so
        // call this first in onCreate.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    /**
     * ====================================
     * 下面的方法用于控制Title的控制方法
     * ====================================
     */
    public TitleBarHelper getTitleHelper() {
        return mTitleHelper;
    }

    public void setTitle(String title) {
        // mTitleHelper is null until a setCustomTitle overload has run, so this and the other
        // title setters throw NullPointerException before then.
        mTitleHelper.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        // Overrides Activity.setTitle(int), so a title given as a resource id goes to the custom
        // title bar, not the window title.
        mTitleHelper.setTitle(resId);
    }

    public void setStyle(int style) {
        mTitleHelper.setStyle(style);
    }

    public void setRightBtnOnClickListener(View.OnClickListener rightBtnListener) {
        mTitleHelper.setRightBtnOnClickListener(rightBtnListener);
    }

    public void setRightTvOnClickListener(View.OnClickListener rightTvListener) {
        mTitleHelper.setRightClickListener(rightTvListener);
    }

    public void setRightBtnImageSrc(int rightImageSrc) {
        mTitleHelper.setRightBtnImageSrc(rightImageSrc);
    }

    public void setRightTvBackGround(int rightBackground) {
        mTitleHelper.setRightTvBackground(rightBackground);
    }
    /**
     * ====================================
     * 以上用于控制Title的控制方法
     * ====================================
     */

    /**
     * show toast from string id.
     *
     * @param resId
     */
    protected void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    protected void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 没有传递bundle参数
     *
     * @param target
     */
    public void openActivity(Class<?> target) {
        // A null bundle means the intent carries no extras.
        openActivity(target, null);

    }

    /**
     * 传递bundle参数
     *
     * @param target
     * @param bundle
     */
    public void openActivity(Class<?> target, Bundle bundle) {
        // Explicit intent to a class in this app. overridePendingTransition takes effect only when
        // called right after startActivity, which is why it follows immediately.
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 传递bundle参数
     *
     * @param target
     * @param bundle
     */
    public void openActivityForResult(Class<?> target, Bundle bundle, int requestCode) {

        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back in onActivityResult with this requestCode; a negative requestCode
        // makes this behave like a plain startActivity.
        startActivityForResult(intent, requestCode);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 没有传递bundle参数
     *
     * @param action
     */
    protected void openActivity(String action) {
        openActivity(action, null);
    }

    protected void openActivity(String action, Bundle bundle) {
        // Implicit intent by action string; startActivity throws ActivityNotFoundException when
        // nothing on the device handles the action.
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    protected void openActivityForResult(String action, Bundle bundle, int requestCode) {
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 关闭软键盘
     *
     * @param view
     */
    protected void hideKeyboard(View view) {
        // The view must be attached to a window, since its window token selects the keyboard to
        // hide. HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED on screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void finish() {
        // Plain finish with the default transition; defaultFinish below adds the slide-right
        // animation.
        super.finish();
    }

    public void defaultFinish() {
        // overridePendingTransition is called right after finish so the closing screen slides out
        // to the right, the reverse of the slide-left used when opening.
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 点击返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs defaultFinish for the slide-right exit, and the event still goes on to
        // super.onKeyDown; any other key is only passed on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            defaultFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isShowProgress() {
        return isShowProgress;
    }

    public void setIsShowProgress(boolean isShowProgress) {
        // Setting false suppresses the dialog for the next request only, because each request
        // method resets the flag to true once it has skipped the dialog.
        this.isShowProgress = isShowProgress;
    }

    /**
     * show the progress bar
     */
    public void showProcessBar() {
        showProcessBar("");
    }


    /**
     * Show the progress bar .
     */
    @Override
    public void showProcessBar(String msg) {
        // msg is used only when the dialog is first created, and later calls reuse the same
        // LoadingDialog and ignore it. A dialog that is already showing is dismissed and shown
        // again rather than stacked.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this, msg);
            mProgressDialog.show();
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProcessBar();
            mProgressDialog.show();
        } else
            mProgressDialog.show();
    }

    @Override
    public void dismissProcessBar() {
        // Does nothing when no dialog was ever created or it is already hidden, so every callback
        // and onDestroy can call it freely.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    public void showToast(String msg) {

        // An empty message shows no toast.
        if (StringUtils.isNotEmpty(msg))
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /***
     * 统一请求网络接口
     *
     * @param serialNumber 请求序列号
     * @param urlPath      请求路径
     * @param methodType   请求类型
     * @param params       请求参数
     * @param returnClz    接口返回对象
     * @return
     */
    public String requestNetwork(String serialNumber, String urlPath, HttpRequest.HttpMethod methodType, Object params, Class<?> returnClz) {


        // params is serialized to JSON and sent as a UTF-8 application/json body, and empty JSON
        // text leaves the request without a body. The URL is ApiConfig.BASE_URL followed by
        // urlPath.
        String stringParams = JsonParser.toJson(params);
        AppLogger.debug(getClass().getSimpleName(), "Request url=" + ApiConfig.BASE_URL + urlPath + "?params=" + stringParams);

        // Registered before sending so onSuccess can find the reply class for this serial number.
        responseMap.put(serialNumber, returnClz);

        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
        /***
         * 设置参数
         */
        if (StringUtils.isNotEmpty(stringParams)) {
            try {
                StringEntity entity = new StringEntity(stringParams.trim(), "utf-8");
                entity.setContentEncoding("UTF-8");
                entity.setContentType("application/json");
                requestParams.setBodyEntity(entity);
            } catch (UnsupportedEncodingException e) {
                // If the encoding fails, the request still goes out without a body.
                e.printStackTrace();
            }
        }
        // This activity is the callback, so the reply reaches onSuccess or onFailure with the same
        // serial number, which is also what the method returns.
        BaseApplication.getInstance().getHttpUtils().send(serialNumber,
                methodType, ApiConfig.BASE_URL + urlPath, requestParams, this);
        // Example: after setIsShowProgress(false) this request shows no dialog and sets the flag
        // back to true, so the following request shows it again.
        if (isShowProgress())
            showProcessBar();
        else
            setIsShowProgress(true);
        return serialNumber;
    }


    /**
     * 以GET方式提交网络请求
     *
     * @param serialNumber
     * @param urlPath
     * @return
     */
    public String requestNetworkGet(String serialNumber, String urlPath, Object params, Class<?> returnClz) {


        // Unlike requestNetwork, the JSON body is attached even when stringParams is empty, and
        // the method is always GET.
        String stringParams = JsonParser.toJson(params);
        AppLogger.debug(getClass().getSimpleName(), "Request url=" + ApiConfig.BASE_URL + urlPath + "?params=" + stringParams);


        responseMap.put(serialNumber, returnClz);


        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
        /***
         * 设置参数
         */
        try {
            StringEntity entity = new StringEntity(stringParams.trim(), "utf-8");
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            requestParams.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        BaseApplication.getInstance().getHttpUtils();
        // Empties the static HttpUtils response cache so this GET gets a fresh reply, not a cached
        // one. The cache is shared, so cached entries for other requests are dropped too.
        com.lidroid.xutils.HttpUtils.sHttpCache.clear();

        BaseApplication.getInstance().getHttpUtils().send(serialNumber,
                HttpRequest.HttpMethod.GET, ApiConfig.BASE_URL + urlPath, requestParams, this);

        if (isShowProgress())
            showProcessBar();
        else
            setIsShowProgress(true);
        return serialNumber;
    }

    /***
     * 以GET方式提交网络请求
     *
     * @param serialNumber
     * @param urlPath
     * @return
     */
    public String requestNetworkGet(String serialNumber, String urlPath, List<com.lidroid.xutils.db.table.KeyValue> datas, Class<?> returnClz) {

        // Each pair goes both into requestParams and into the logged query text, e.g. a=1&b=2&
        // with the trailing & kept. item.getValue() must be a String or the cast throws.
        StringBuffer params = new StringBuffer();

        // Registered before sending so onSuccess can parse the reply with this class.
        responseMap.put(serialNumber, returnClz);


        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();

        /***
         * 设置参数
         */


        if (datas != null && !datas.isEmpty()) {
            for (com.lidroid.xutils.db.table.KeyValue item : datas) {
                requestParams.addQueryStringParameter(item.getKey(), (String) item.getValue());
                params.append(item.getKey()).append("=").append(item.getValue()).append("&");
            }
        }

        AppLogger.debug(getClass().getSimpleName(), "Request url=" + ApiConfig.BASE_URL + urlPath + "?" + params.toString());

        BaseApplication.getInstance().getHttpUtils();
        // Static response cache emptied here too, as in the JSON-body GET above.
        com.lidroid.xutils.HttpUtils.sHttpCache.clear();

        BaseApplication.getInstance().getHttpUtils().send(serialNumber,
                HttpRequest.HttpMethod.GET, ApiConfig.BASE_URL + urlPath, requestParams, this);

        if (isShowProgress())
            showProcessBar();
        else
            setIsShowProgress(true);
        return serialNumber;
    }

    /**
     * Holds the bitmap last decoded by getCompressImageFromFile; each upload overwrites it, and
     * onSuccess passes it to onUpLoadSuccess when an upload reply has an empty body.
     */
    private Bitmap imageBitmap = null;

    /***
     * 注意这个方法只提交一张图片来上传
     *
     * @param serialNumber
     * @param urlPath
     * @param filePath
     * @param returnClz
     * @return
     */
    public String requestUpLoadImagePut(String serialNumber, String urlPath, String filePath, Class<?> returnClz) {
        responseMap.put(serialNumber, returnClz);
        // Progress is shown before the image is compressed, so the dialog covers the decoding and
        // encoding done on this thread.
        if (isShowProgress())
            showProcessBar();
        else
            setIsShowProgress(true);

        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();


        HttpEntity paramsEntity = null;

        if (StringUtils.isNotEmpty(filePath)) {
            // When the file cannot be decoded, no body is set and the PUT is still sent with an
            // empty body.
            paramsEntity = getCompressImageFromFile(filePath);
            if (paramsEntity != null) {
                requestParams.setBodyEntity(paramsEntity);
            }
        }
        // urlPath is used as a full URL here, with no ApiConfig.BASE_URL prefix.
        AppLogger.debug(getClass().getSimpleName(), "Request url=" + urlPath);


        BaseApplication.getInstance().getHttpUtils().send(serialNumber,
                HttpRequest.HttpMethod.PUT, urlPath, requestParams, this);

        return serialNumber;

    }

    /**
     * Decodes the image at filePath downsampled to about 480x800 and re-encodes it as PNG. It
     * returns the bytes as an HTTP entity and keeps the bitmap in imageBitmap, or returns null for
     * an empty path or a file that cannot be decoded.
     */
    private HttpEntity getCompressImageFromFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了

        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, so a large photo is measured cheaply.
        BitmapFactory.decodeFile(filePath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;

        // outWidth and outHeight are -1 when the file cannot be decoded, so be stays 1 and the
        // second decode returns null.
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // Target bounds: 480 wide for landscape or square images, 800 high for portrait ones.
        float hh = 800f;
        float ww = 480f;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可

        int be = 1;
        // be=1表示不缩放

        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放

            // Example: 1920x1080 gives be = 1920/480 = 4, and a 1080x2400 portrait gives 2400/800
            // = 3, and a 2000x2000 square 2000/480 = 4. Sides within the limits keep be = 1.
            be = (int) (newOpts.outWidth / ww);

        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放

            be = (int) (newOpts.outHeight / hh);

        }

        if (be <= 0)
            be = 1;
        // BitmapFactory rounds inSampleSize down to a power of two. For example be = 3 for a
        // 1080x2400 image decodes at half size per side, 540x1200.
        newOpts.inSampleSize = be;// 设置缩放比例
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, newOpts);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // PNG is lossless, so the quality argument 100 has no effect, and the body size depends on
        // the downsampled pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);// (0-100)压缩文件

        // Kept so onSuccess can hand the uploaded image to onUpLoadSuccess.
        imageBitmap = bitmap;
        return new ByteArrayEntity(bos.toByteArray());

    }


    @Override
    public void onRequestStart(String serialNumber) {
        // not-used callback
    }

    public void onRequestCancelled(String serialNumber) {
        // Cancelling only closes the dialog, and the request's responseMap entry stays.
        dismissProcessBar();
    }

    @Override
    public void onLoading(String serialNumber, long total, long current,
                          boolean isUploading) {
        // not-used callback
    }

    @Override
    public void onFailure(String serialNumber, HttpException e, String msg) {
        // Both lines log the same exception code, first with the library's message and then with
        // the exception's own text.
        AppLogger.error(getClass().getSimpleName(), "ExceptionCode = " + e.getExceptionCode() + "   errer msg : " + msg);
        AppLogger.error(getClass().getSimpleName(), "ExceptionCode = " + e.getExceptionCode() + "   errer msg : " + e.toString());
        dismissProcessBar();
        // ErrorHandler reacts to the code with this activity as context, and onUpdateSuccess is
        // not called for a failed request.
        ErrorHandler.handle(this, e.getExceptionCode());
    }

    @Override
    public void onSuccess(String serialNumber, com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {

        dismissProcessBar();
        AppLogger.info(getClass().getSimpleName(), "serialNumber = " + serialNumber + "  Response =" + responseInfo.result.toString());

        // A non-empty body is parsed into the class registered under this serial number. An empty
        // body with responseInfo.statusCode equal to SC_OK is treated as a finished upload and passes the
        // last decoded image.
        if (StringUtils.isNotEmpty(responseInfo.result.toString())) {

            Class<?> responseClz = responseMap.get(serialNumber);

            // The parsed object goes to onUpdateSuccess, where a subclass casts it to the class it
            // registered for this serial number.
            Object responseResult = JsonParser.fromJson(responseInfo.result.toString(), responseClz);

            onUpdateSuccess(serialNumber, responseResult);
        } else if (HttpStatus.SC_OK == responseInfo.statusCode) {
            onUpLoadSuccess(serialNumber, imageBitmap);

        } else {
            // An empty body with a status other than 200 reaches no hook and is only logged.
            AppLogger.error(getClass().getSimpleName(), "else errer....");
        }

    }

    /**
     * Override to receive parsed replies; the base version does nothing.
     */
    public void onUpdateSuccess(String serialNumber, Object response) {
        // not-used callback
    }


    /**
     * Override to learn that an upload finished. bitmap is the image from the latest
     * getCompressImageFromFile call, or null if none was decoded yet.
     */
    public void onUpLoadSuccess(String serialNumber, Bitmap bitmap) {
        // not-used callback
    }

}
