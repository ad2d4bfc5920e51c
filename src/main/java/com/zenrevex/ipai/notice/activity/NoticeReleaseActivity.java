/*
 * Form for creating or editing a shooting request, with date pickers for the start and end dates
 * and a location list loaded from the server. The "type" extra picks the mode, and in modify mode
 * the "detail_bean" extra pre-fills the fields. publishNotice posts a new request and
 * confirmNotice puts to an existing id, and both share one reply tag. buildNotice validates the
 * fields and builds the body, and a successful save returns RESULT_OK and closes the screen.
 */
package com.zenrevex.ipai.notice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.picker.DatePickDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrevex.ipai.meta.bean.Location;
import com.zenrevex.ipai.meta.response.GetLocationListResp;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.notice.adapter.LocationAdapter;
import com.zenrevex.ipai.notice.bean.NoticeDetailBean;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布拍摄需求；type=modify时修改detail_bean里的需求
 */
public class NoticeReleaseActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    // 是否限定预算（“预算不限”未勾选）
    boolean limited = true;
    /**
     * Points at the price field, the input the budget checkbox relates to.
     */
    View limitView;
    /**
     * Set only in modify mode; null means a new request, which also picks the success text.
     */
    NoticeDetailBean notice;

    private EditText titleEdit;
    private EditText contentEdit;
    private EditText priceEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView locationView;
    private ListView locationListView;

    private LocationAdapter locationAdapter;

    /**
     * Distinguishes the location list reply from the save reply in onUpdateSuccess.
     */
    private String locationRequestId = "";
    private String releaseRequestId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_release_activity);
        getSupportActionBar().hide();

        boolean modify = "modify".equals(getIntent().getStringExtra("type"));

        TitleBarHelper titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle(modify ? "修改拍摄需求" : "发布拍摄需求");

        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        priceEdit = (EditText) findViewById(R.id.et_price);
        // limitView and priceEdit refer to the same view.
        limitView = priceEdit;
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        locationView = (TextView) findViewById(R.id.tv_location);
        locationListView = (ListView) findViewById(R.id.lv_location);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        ((CheckBox) findViewById(R.id.cb_no_limit))
                .setOnCheckedChangeListener(new ReleaseCheckChangeListener(this));

        locationAdapter = new LocationAdapter(this, new ArrayList<Location>());
        locationListView.setAdapter(locationAdapter);
        locationListView.setOnItemClickListener(this);

        TextView publishView = (TextView) findViewById(R.id.tv_publish);
        if (modify) {
            // In modify mode the extra must hold a NoticeDetailBean; the price field is not filled
            // from it.
            notice = (NoticeDetailBean) getIntent().getSerializableExtra("detail_bean");
            titleEdit.setText(notice.getTitle());
            contentEdit.setText(notice.getContent());
            startTimeView.setText(notice.getStartTime());
            endTimeView.setText(notice.getEndTime());
            locationView.setText(notice.getLocation());
            publishView.setText("确认修改");
            publishView.setOnClickListener(new ReleaseConfirmClickListener(this));
        } else {
            publishView.setText("发布");
            publishView.setOnClickListener(new ReleasePublishClickListener(this));
        }

        // The location list is fetched on every open in both modes; replies only fill the adapter.
        locationRequestId = StringUtils.generateTag();
        requestNetworkGet(locationRequestId, "/publics/app/annunciation/locations", null,
                GetLocationListResp.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
            case R.id.tv_end_time:
                DatePickDialog picker = new DatePickDialog(this);
                // The tapped TextView is passed in, so one handler serves both date fields and
                // each picker writes back to the field that opened it.
                picker.setCallback(new DatePickDialogCallback(this, picker, picker, (TextView) v));
                picker.setOnDismissListener(new DatePickDismissListener(this, (TextView) v));
                picker.show();
                break;
            case R.id.tv_location:
                // Tapping the location field toggles the list: shown if hidden, hidden if shown.
                locationListView.setVisibility(locationListView.getVisibility() == View.VISIBLE
                        ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Location location = locationAdapter.getItem(position);
        // Picking a row writes the location name into the field, which buildNotice sends, and
        // closes the list.
        if (location != null) {
            locationView.setText(location.getName());
            locationListView.setVisibility(View.GONE);
        }
    }

    /**
     * 发布新需求
     */
    void publishNotice() {
        // A null body means validation already showed a toast, so nothing is sent.
        Map<String, Object> body = buildNotice();
        if (body != null) {
            releaseRequestId = StringUtils.generateTag();
            requestNetwork(releaseRequestId, "/publics/app/annunciation",
                    HttpRequest.HttpMethod.POST, body, ResponseBase.class);
        }
    }

    /**
     * 修改需求
     */
    void confirmNotice(String id) {
        Map<String, Object> body = buildNotice();
        if (body != null) {
            // Both modes reuse releaseRequestId, so onUpdateSuccess handles their replies in the
            // same branch.
            releaseRequestId = StringUtils.generateTag();
            requestNetwork(releaseRequestId, "/publics/app/annunciation/" + id,
                    HttpRequest.HttpMethod.PUT, body, ResponseBase.class);
        }
    }

    /**
     * 表单内容；有未填项时提示并返回null
     */
    private Map<String, Object> buildNotice() {
        String title = titleEdit.getText().toString().trim();
        String start = startTimeView.getText().toString();
        String end = endTimeView.getText().toString();
        String location = locationView.getText().toString();
        String price = priceEdit.getText().toString().trim();
        // Checks run in form order and stop at the first problem, so only one toast shows per tap.
        if (StringUtils.isEmpty(title)) {
            showToast("请填写标题");
            return null;
        }
        if (StringUtils.isEmpty(start) || StringUtils.isEmpty(end)) {
            showToast("请选择拍摄日期");
            return null;
        }
        if (StringUtils.isEmpty(location)) {
            showToast("请选择拍摄地点");
            return null;
        }
        // A budget is required only while limited is true; otherwise an empty price is accepted.
        if (limited && StringUtils.isEmpty(price)) {
            showToast("请填写预算");
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("content", contentEdit.getText().toString().trim());
        // The date fields hold the picked dates as text, and DateUtil.getTimeLong turns them into
        // long values for the body.
        body.put("startTime", DateUtil.getTimeLong(start));
        body.put("endTime", DateUtil.getTimeLong(end));
        body.put("location", location);
        // 不限预算时不传budget
        if (limited) {
            // The trimmed price is parsed as an int, e.g. "800" sends budget 800.
            body.put("budget", Integer.valueOf(price));
        }
        return body;
    }

    @Override
    public void onUpdateSuccess(String tag, Object result) {
        super.onUpdateSuccess(tag, result);
        if (result == null) {
            return;
        }
        if (tag.equals(locationRequestId)) {
            GetLocationListResp response = (GetLocationListResp) result;
            // Location errors show no toast; the list just stays empty.
            if (response.getResultCode() == 0) {
                locationAdapter.addItems(response.getPayload());
            }
        } else if (tag.equals(releaseRequestId)) {
            ResponseBase response = (ResponseBase) result;
            if (response.getResultCode() == 0) {
                // Callers waiting for a result, such as NoticeDetailActivity on RESULT_OK, reload
                // after this screen finishes.
                showToast(notice != null ? "修改成功" : "发布成功");
                setResult(RESULT_OK);
                defaultFinish();
            } else {
                showToast(response.getResultMessage());
            }
        }
    }
}
