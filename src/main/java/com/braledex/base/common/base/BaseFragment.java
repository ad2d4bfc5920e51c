/*
 * Base for screens that are fragments: it wraps the subclass layout in a shared ViewSwitcher and
 * acts as the xUtils callback for its own GET requests. The host activity is kept from onAttach.
 * It is used to inflate the shared layout, to show or hide a progress bar when it implements
 * ProgressDisplay, and to report errors. sendRequest stores the response class under the request
 * tag, sends the request and shows progress. onSuccess later finds that class by the same tag,
 * parses the JSON body into it and passes the object to onDataReceived, which subclasses override.
 * Subclasses supply getLayoutId and initViews, and initViews runs once the view exists.
 */
package com.braledex.base.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.braledex.base.R;
import com.braledex.base.BaseApplication;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.ErrorHandler;
import com.braledex.base.common.utils.JsonParser;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面基类
 *
 */

public abstract class BaseFragment extends Fragment implements com.lidroid.xutils.http.callback.RequestCallBack<String> {

    /**
     * Set in onAttach, so it is non-null by the time onCreateView inflates the shared layout with
     * it.
     */
    public Activity activity;

    /**
     * Root view returned by onCreateView; showNextChild steps through its children.
     */
    private ViewSwitcher switcher;

    /**
     * Response class for each request tag, written by sendRequest and read by onSuccess; a second
     * request with the same tag replaces the earlier class, and entries are not removed here.
     */
    private Map<String, Class<?>> responseClasses = new HashMap<String, Class<?>>();

    /**
     * When false, the next sendRequest skips the progress bar and then sets this back to true.
     */
    protected boolean progressEnabled = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated through the activity's inflater, which needs onAttach to have run first.
        switcher = (ViewSwitcher) inflateLayout(R.layout.common_fragment_layout);
        switcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int layoutId = getLayoutId();
        // A layout id of 0 or less adds nothing, leaving only what the shared layout holds.
        if (layoutId > 0) {
            View view = inflater.inflate(layoutId, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Appended after any child the shared layout already has; ViewSwitcher throws
            // IllegalStateException when a third child is added, so the shared layout can hold at
            // most one.
            switcher.addView(view);
        }
        // Starts on child 0; showNextChild moves on to the next one.
        switcher.setDisplayedChild(0);
        return switcher;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so getView() inside initViews already gives the
        // switcher.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化
     */
    public abstract void initViews();

    private View inflateLayout(int layoutId) {
        return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
    }

    public void showNextChild() {
        // Advances only while a later child exists: with two children it goes from 0 to 1 and then
        // does nothing.
        if (switcher != null && switcher.getDisplayedChild() < switcher.getChildCount() - 1) {
            switcher.showNext();
        }
    }

    protected void showToast(String text) {
        // Skips the toast when the fragment is no longer attached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress() {
        showProgressMessage("");
    }

    public void showProgressMessage(String message) {
        // Nothing is shown unless the host activity implements ProgressDisplay.
        if (activity instanceof ProgressDisplay) {
            ((ProgressDisplay) activity).showProcessBar(message);
        }
    }

    public void hideProgress() {
        if (activity instanceof ProgressDisplay) {
            ((ProgressDisplay) activity).dismissProcessBar();
        }
    }

    public String sendRequest(String requestTag, String urlPath, List<KeyValue> params, Class<?> responseCls) {
        StringBuffer paramInfo = new StringBuffer();
        // Recorded before sending so the class is in place when onSuccess looks it up by this tag.
        responseClasses.put(requestTag, responseCls);
        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
        if (params != null && !params.isEmpty()) {
            for (KeyValue pair : params) {
                // Each value is cast to String, so a value of another type throws
                // ClassCastException.
                requestParams.addQueryStringParameter(pair.getKey(), (String) pair.getValue());
                // Only for the log line; for params a=1 and b=2 it builds a=1&b=2& with a trailing
                // ampersand.
                paramInfo.append(pair.getKey()).append("=").append(pair.getValue()).append("&");
            }
        }
        AppLogger.debug(this.getClass().getSimpleName(), "Request url=" + ApiConfig.BASE_URL + urlPath + "?" + paramInfo.toString());
        BaseApplication.getInstance().getHttpUtils();
        // Empties the static HttpUtils cache before each send so this GET is not answered from it.
        com.lidroid.xutils.HttpUtils.sHttpCache.clear();
        BaseApplication.getInstance().getHttpUtils().send(requestTag, HttpMethod.GET, ApiConfig.BASE_URL + urlPath, requestParams, this);
        // Turning progress off lasts one request: after setProgressEnabled(false) this call shows
        // nothing and turns it back on, so the next call shows the bar again.
        if(isProgressEnabled()){
            showProgress();
        } else {
            setProgressEnabled(true);
        }
        // The tag is returned as given, for matching against the tags passed to the callbacks.
        return requestTag;
    }

    public boolean isProgressEnabled() {
        return progressEnabled;
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    @Override
    public void onRequestStart(String strReqTag) {

    }

    @Override
    public void onLoading(String strReqTag, long total, long current, boolean isUploading) {

    }

    @Override
    public void onFailure(String strReqTag, HttpException exception, String strMsg) {
        // Logs, closes the progress bar and lets ErrorHandler react to the exception code with the
        // host activity.
        AppLogger.error(this.getClass().getSimpleName(), "ExceptionCode = " + exception.getExceptionCode() + "   errer msg : " + strMsg);
        hideProgress();
        ErrorHandler.handle(activity, exception.getExceptionCode());
    }

    @Override
    public void onSuccess(String strReqTag, com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        hideProgress();
        AppLogger.info(this.getClass().getSimpleName(), "Response =" + responseInfo.result.toString());
        // The parsing class comes from the map filled by sendRequest for the same tag, and the
        // parsed object goes to onDataReceived.
        Class<?> resultCls = responseClasses.get(strReqTag);
        Object resultObject = JsonParser.fromJson(responseInfo.result.toString(), resultCls);
        onDataReceived(strReqTag, resultObject);
    }

    /**
     * Empty by default; subclasses override it to use the parsed response.
     */
    public void onDataReceived(String tag, Object responseObject) {
        // data got from server

    }

}
