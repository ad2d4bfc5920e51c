/*
 * Base for list screens built on ListFragment, with the same ViewSwitcher wrapper and xUtils
 * response handling as the plain fragment base but with no request sender. The host activity kept
 * from onAttach inflates the shared layout. When it implements ProgressDisplay, it also closes the
 * progress bar. A subclass that sends a request with this fragment as callback first puts the
 * response class in responseClasses under the request tag. onSuccess then parses the JSON body
 * into that class and hands the object to onDataReceived. Subclasses supply getLayoutId and
 * initViews, and initViews runs from onViewCreated.
 */
package com.braledex.base.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.braledex.base.R;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.JsonParser;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * ListFragment页面基类
 *
 */
public abstract class BaseListFragment extends ListFragment implements com.lidroid.xutils.http.callback.RequestCallBack<String> {

    /**
     * Private here; set in onAttach and used by inflateLayout and hideProgress.
     */
    private Activity activity;

    /**
     * Root of the fragment view, holding the subclass layout after any child of the shared layout.
     */
    private ViewSwitcher switcher;

    // A subclass that sends a request with this fragment as callback puts the response class here by tag.
    protected Map<String, Class<?>> responseClasses = new HashMap<String, Class<?>>();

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
        // The view ListFragment builds here is discarded; only the switcher is returned as the
        // fragment view.
        super.onCreateView(inflater, container, savedInstanceState);
        switcher = (ViewSwitcher) inflateLayout(R.layout.common_fragment_layout);
        switcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int layoutId = getLayoutId();
        // A layout id of 0 or less adds no subclass view.
        if (layoutId > 0) {
            View view = inflater.inflate(layoutId, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            switcher.addView(view);
        }
        // Child 0 is shown first.
        switcher.setDisplayedChild(0);
        return switcher;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the switcher is the fragment view, so initViews can search it through
        // getView().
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

    public void hideProgress() {
        // Acts only when the host activity implements ProgressDisplay.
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
        // Only closes the progress bar; no logging or error handling happens here.
        hideProgress();
    }

    @Override
    public void onSuccess(String strReqTag, com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        hideProgress();
        AppLogger.info(this.getClass().getSimpleName(), "Response =" + responseInfo.result.toString());
        // Looks up the class a subclass stored for this tag before the request was sent.
        Class<?> resultCls = responseClasses.get(strReqTag);
        Object resultObject = JsonParser.fromJson(responseInfo.result.toString(), resultCls);
        onDataReceived(strReqTag, resultObject);
    }

    /**
     * Empty by default; subclasses override it to receive the parsed response.
     */
    public void onDataReceived(String tag, Object responseObject) {
        // data got from server

    }

}
