/*
 * Base ListView adapter that keeps the caller's list of items and can send HTTP requests through
 * the application's shared xUtils HttpUtils. Request methods register the expected reply class in
 * responseMap under the serial number and send with the adapter as the callback. They ask the
 * context to show its progress dialog when it implements ProgressDisplay. onSuccess closes that
 * dialog, parses the JSON body into the registered class and hands it to onDataReceived, while
 * onFailure closes it and passes the code to ErrorHandler. Subclasses supply getView, using
 * inflateView and findView to build rows.
 */
package com.braledex.base.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.ErrorHandler;
import com.braledex.base.common.utils.JsonParser;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 功能描述：
 * 对listView的封装
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements com.lidroid.xutils.http.callback.RequestCallBack<String> {

    public Context context;
    /**
     * One-shot switch: false hides the progress dialog for the next request only, after which the
     * request method sets it back to true.
     */
    protected boolean progressEnabled = true;
    /**
     * The constructor replaces this LinkedList with the list passed in.
     */
    private List<T> items = new LinkedList<>();
    /**
     * Maps each serial number to its reply class; the request methods fill it and onSuccess reads
     * it.
     */
    private Map<String, Class<?>> responseMap = new HashMap<String, Class<?>>();

    /**
     * items is kept as given, not copied, so the caller's later changes show up after
     * notifyDataSetChanged. A null list gives getCount 0, but addItems, clearItems and getItem
     * would throw.
     */
    public BaseListAdapter(Context context, List<T> items) {
        /**执行初始化工作*/
        initAdapter(context, items);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Does not notify, so call notifyDataSetChanged afterwards to redraw.
        this.items = items;
    }

    private void initAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
    }

    public void addItems(List<T> newItems) {
        if (newItems != null) {
            // Appends to the held list, which is the caller's own list, then redraws; a null
            // newItems changes nothing.
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        // Unlike addItems and deleteItem this does not call notifyDataSetChanged, so the list view
        // keeps showing old rows until the caller notifies.
        items.clear();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Past the end gives null instead of throwing; with 3 items, position 3 returns null.
        return position > items.size() - 1 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or deleted.
        return position;
    }

    protected View inflateView(int resId, ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params for the row, and the ListView
        // attaches the row itself.
        return ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(resId, parent, false);
    }

    protected <V extends View> V findView(View baseView, int layoutId) {
        return ViewFinder.find(baseView, layoutId);
    }

    public boolean isProgressEnabled() {
        return progressEnabled;
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        showProgressWithMessage("");
    }

    public void showProgressWithMessage(String msg) {
        // Nothing is shown when context is not a ProgressDisplay, for example an application
        // context.
        if (context instanceof ProgressDisplay) {
            ((ProgressDisplay) context).showProcessBar(msg);
        }
    }

    public void dismissProgress() {
        if (context instanceof ProgressDisplay) {
            ((ProgressDisplay) context).dismissProcessBar();
        }
    }

    public String requestNetwork(String serialNumber, String urlPath, HttpRequest.HttpMethod methodType, Object params, Class<?> returnClz) {
        // Same flow as BaseActivity.requestNetwork: a JSON body only when non-empty, the URL
        // prefixed with ApiConfig.BASE_URL, and progress shown after sending.
        String stringParams = JsonParser.toJson(params);
        AppLogger.debug(getClass().getSimpleName(), "Request url=" + ApiConfig.BASE_URL + urlPath + "?params=" + stringParams);

        responseMap.put(serialNumber, returnClz);

        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();

        if (StringUtils.isNotEmpty(stringParams)) {
            try {
                StringEntity entity = new StringEntity(stringParams.trim(), "utf-8");
                entity.setContentEncoding("UTF-8");
                entity.setContentType("application/json");
                requestParams.setBodyEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        BaseApplication.getInstance().getHttpUtils().send(serialNumber,
                methodType, ApiConfig.BASE_URL + urlPath, requestParams, this);
        // Example: after setProgressEnabled(false) this request shows no dialog and the flag
        // returns to true for the next one.
        if (isProgressEnabled())
            showProgress();
        else
            setProgressEnabled(true);
        return serialNumber;
    }

    /***
     * 以GET方式提交网络请求
     *
     * @param serialNumber
     * @param urlPath
     * @return
     */
    public String requestNetworkWithParams(String serialNumber, String urlPath, List<com.lidroid.xutils.db.table.KeyValue> datas, Class<?> returnClz) {
        // Pairs go into requestParams and into the logged query text, e.g. a=1&b=2&. item.getValue() must
        // be a String or the cast throws.
        StringBuffer params = new StringBuffer();
        // Registered before sending so onSuccess can find the reply class.
        responseMap.put(serialNumber, returnClz);

        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();

        if (datas != null && !datas.isEmpty()) {
            for (com.lidroid.xutils.db.table.KeyValue item : datas) {
                requestParams.addQueryStringParameter(item.getKey(), (String) item.getValue());
                params.append(item.getKey()).append("=").append(item.getValue()).append("&");
            }
        }

        AppLogger.debug(getClass().getSimpleName(), "Request url=" + ApiConfig.BASE_URL + urlPath + "?" + params.toString());

        BaseApplication.getInstance().getHttpUtils();
        // Empties the static HttpUtils response cache, which every request shares, so this GET is
        // not answered from an earlier cached reply.
        com.lidroid.xutils.HttpUtils.sHttpCache.clear();

        BaseApplication.getInstance().getHttpUtils().send(serialNumber,
                HttpRequest.HttpMethod.GET, ApiConfig.BASE_URL + urlPath, requestParams, this);

        if (isProgressEnabled())
            showProgress();
        else
            setProgressEnabled(true);
        return serialNumber;
    }

    @Override
    public void onRequestStart(String serialNumber) {
        // not-used callback
    }

    @Override
    public void onLoading(String serialNumber, long total, long current,
                          boolean isUploading) {
        // not-used callback
    }

    @Override
    public void onFailure(String serialNumber, HttpException e, String msg) {
        AppLogger.error(getClass().getSimpleName(), "ExceptionCode = " + e.getExceptionCode() + "   errer msg : " + msg);
        // The second line logs the stack trace as text.
        AppLogger.error(getClass().getSimpleName(), "ExceptionCode = " + e.getExceptionCode() + "   errer msg : " + java.util.Arrays.toString(e.getStackTrace()));
        dismissProgress();
        // The error is reported with the context given to the constructor.
        ErrorHandler.handle(context, e.getExceptionCode());
    }

    @Override
    public void onSuccess(String serialNumber, com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {

        dismissProgress();
        AppLogger.info(getClass().getSimpleName(), "Response =" + responseInfo.result.toString());

        // A serial number that was never registered gives a null class here.
        Class<?> responseClz = responseMap.get(serialNumber);

        Object responseResult = JsonParser.fromJson(responseInfo.result.toString(), responseClz);

        onDataReceived(serialNumber, responseResult);

    }

    /***
     * 网络返回Json对象
     *
     * @param serialNumber
     * @param response
     */
    public void onDataReceived(String serialNumber, Object response) {

    }

    /** 删除一项并刷新 */
    public void deleteItem(int position) {
        // List.remove(int) removes by index, and an index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        items.remove(position);
        notifyDataSetChanged();
    }
}
