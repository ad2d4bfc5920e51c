/*
 * Builder for a simple material dialog that fills the screen width, closes on either action button
 * and can act as the xUtils callback for requests. A subclass puts the response class in
 * responseClasses under the request tag. onSuccess then parses the JSON body into that class and
 * passes it to onDataReceived. onFailure logs the error and lets ErrorHandler react to the
 * exception code. Both outcomes close the progress bar when activity implements ProgressDisplay.
 */
package com.braledex.base.common.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.ErrorHandler;
import com.braledex.base.common.utils.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.HashMap;
import java.util.Map;

public class BaseSimpleDialog extends SimpleDialog.Builder implements com.lidroid.xutils.http.callback.RequestCallBack<String> {

    /**
     * A subclass assigns this so hideProgress and ErrorHandler get the host activity.
     */
    protected Activity activity;

    @Override
    protected void onBuildDone(Dialog dialog) {
        // Full width, with height sized to the content.
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment alert) {
        // Both action buttons only dismiss; subclasses override them to do more.
        alert.dismiss();
    }

    @Override
    public void onNegativeActionClicked(DialogFragment alert) {
        alert.dismiss();
    }

    public void hideProgress() {
        if (activity instanceof ProgressDisplay) {
            ((ProgressDisplay) activity).dismissProcessBar();
        }
    }

    @Override
    public void onRequestStart(String strReqTag) {

    }

    @Override

    public void onLoading(String strReqTag, long total, long current, boolean isUploading) {

    }

    @Override
    public void onFailure(String strReqTag, HttpException exception, String strMsg) {
        AppLogger.error(this.getClass().getSimpleName(), "ExceptionCode = " + exception.getExceptionCode() + "   errer msg : " + strMsg);
        hideProgress();
        ErrorHandler.handle(activity, exception.getExceptionCode());
    }

    @Override
    public void onSuccess(String strReqTag, com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        hideProgress();
        AppLogger.info(this.getClass().getSimpleName(), "Response =" + responseInfo.result.toString());
        // Looks up the class a subclass stored for this tag; the parsed object goes to
        // onDataReceived.
        Class<?> resultCls = responseClasses.get(strReqTag);
        Object resultObject = JsonParser.fromJson(responseInfo.result.toString(), resultCls);
        onDataReceived(strReqTag, resultObject);
    }

    public void onDataReceived(String tag, Object responseObject) {
        // data got from server

    }

    // A subclass that sends a request with this dialog as callback puts the response class here by tag.
    protected Map<String, Class<?>> responseClasses = new HashMap<String, Class<?>>();
}
