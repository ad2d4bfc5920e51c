/*
 * Base full-screen dialog with a title bar, a content area and sure and cancel buttons, which
 * slides up from the bottom when shown and slides down before closing. Cancel, the close icon and
 * the back key all go through dismissWithAnimation, which starts the exit animation and posts a
 * DismissTask that dismisses the dialog 450 ms later. It is also an xUtils request callback.
 * onSuccess closes the host activity's progress dialog, parses the JSON reply into the class in
 * responseMap for the serial number and passes it to onDataReceived, while onFailure closes the
 * same dialog and lets ErrorHandler react.
 */
package com.braledex.base.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braledex.base.R;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.ErrorHandler;
import com.braledex.base.common.utils.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.rey.material.widget.Button;

import java.util.HashMap;
import java.util.Map;

/***
 * Dialog 基类
 */

public class BaseAppDialog extends Dialog implements View.OnClickListener,
        com.lidroid.xutils.http.callback.RequestCallBack<String> {


    protected LinearLayout dialogLayout;
    protected RelativeLayout titleLayout;
    protected TextView titleView;
    protected ImageView dismissView;
    protected LinearLayout contentLayout;
    protected View bottomLine;
    protected LinearLayout bottomLayout;
    protected Button sureButton;
    protected Button cancelButton;
    // A subclass that sends a request with this dialog as callback puts the response class here by tag.
    protected Map<String, Class<?>> responseMap = new HashMap<String, Class<?>>();
    protected Activity activity;


    public BaseAppDialog(Activity activity) {
        // setContentView must come before initViews, which looks up every view in base_app_dialog.
        super(activity, R.style.DialogUpgradeStyle);
        setContentView(R.layout.base_app_dialog);
        // The dialog window is stretched to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        // Kept for ErrorHandler and for closing the host's progress dialog after a request.
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        dismissView = (ImageView) findViewById(R.id.iv_dismiss);
        // Only the close icon and the two buttons get this dialog as their click listener.
        dismissView.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_context);

        bottomLine = findViewById(R.id.view_bottom_line);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the sure button arrive here as well and are ignored unless a subclass
        // overrides onClick.
        if (v.getId() == R.id.btn_cancel || v.getId() == R.id.iv_dismiss) {
            dismissWithAnimation();
        }
    }


    @Override
    public void show() {
        /***
         * 实现Dialog的动画
         */
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.translate_bottom2current);
        // The animation is started on the root layout before super.show, so the content slides in
        // from the bottom as the window appears.
        dialogLayout.startAnimation(animation);
        super.show();
    }

    public void dismissWithAnimation() {

        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.translate_current2bottom);
        dialogLayout.startAnimation(animation);

        // Dismissal waits 450 ms on the main thread so the exit animation can play first.
        new Handler(Looper.getMainLooper()).postDelayed(new DismissTask(this), 450);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, not only back, so the default back handling never
        // closes the dialog without the exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissWithAnimation();
        }
        return true;
    }


    public void closeHostProgress() {
        // Only a host implementing ProgressDisplay, such as BaseActivity, has a progress dialog to
        // close; any other host is left alone.
        if (activity instanceof ProgressDisplay) {
            ((ProgressDisplay) activity).dismissProcessBar();
        }
    }


    @Override
    public void onRequestStart(String serialNumber) {

    }

    @Override
    public void onLoading(String serialNumber, long total, long current,
                          boolean isUploading) {

    }

    @Override
    public void onFailure(String serialNumber, HttpException e, String msg) {
        AppLogger.error(getClass().getSimpleName(), "ExceptionCode = " + e.getExceptionCode() + "   errer msg : " + msg);
        closeHostProgress();
        // The error is reported against the host activity, not the dialog.
        ErrorHandler.handle(activity, e.getExceptionCode());
    }

    /***
     * 网络返回Json对象
     *
     * @param serialNumber
     * @param response
     */
    public void onDataReceived(String serialNumber, Object response) {

    }

    @Override
    public void onSuccess(String serialNumber, com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {

        closeHostProgress();
        AppLogger.info(getClass().getSimpleName(), "Response =" + responseInfo.result.toString());

        // responseMap is filled by subclasses, and a serial number they did not register gives a
        // null class here.
        Class<?> responseClz = responseMap.get(serialNumber);

        Object responseResult = JsonParser.fromJson(responseInfo.result.toString(), responseClz);

        // Override onDataReceived to get the parsed object; the base version does nothing.
        onDataReceived(serialNumber, responseResult);

    }
}
