/*
 * Collects the user's feedback text, prefixes it with a bracketed summary of device and app
 * details, and posts it to the server. A click on commit runs submitFeedback. That method
 * overwrites feedbackContent with the prefixed text, which sendFeedbackRequest then sends. The
 * reply is matched on requestTag; a zero result code closes the screen.
 */
package com.zenrevex.ipai.setting.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.DeviceUtils;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.meta.request.FeedbackReq;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 意见反馈界面
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarHelper titleBar;

	private EditText feedbackInput;
	private TextView commitView;

	/**
	 * First holds the trimmed input, then the device-prefixed text that is sent; every submit
	 * re-reads the input, so the prefix is never doubled.
	 */
	private String feedbackContent = "";
	private String requestTag = "";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.setting_feed_back_activity);

		getSupportActionBar().hide();
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		titleBar = new TitleBarHelper(this);
		titleBar.setStyle(2);
		titleBar.setTitle("");
	}

	private void initViews() {
		feedbackInput = (EditText) findViewById(R.id.et_feedback);
		commitView = (TextView) findViewById(R.id.tv_commit);

		commitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_commit:// 提交意见
				submitFeedback();
				break;
			default:
				break;
		}
	}

	/** 提交反馈意见 */
	private void submitFeedback() {
		feedbackContent = feedbackInput.getText().toString().trim();
		// Input made only of whitespace trims to empty and is rejected with a toast, without a
		// request.
		if (StringUtils.isEmpty(feedbackContent)) {
			showToast("");
		} else {
			DeviceUtils.logAction("发表反馈意见! ");
			DeviceUtils.flushLog();
			// The return values of these calls are discarded; they run only for whatever they do
			// inside DeviceUtils.
			DeviceUtils.getDeviceId(this);
			DeviceUtils.reportNetwork(this);
			DeviceUtils.reportLocation();
			DeviceUtils.reportCarrier(this);
			String vName = DeviceUtils.getVersionName(this);
			int vCode = DeviceUtils.getVersionCode(this);
			String mobileBrand = Build.BRAND;
			String mobileSystem = Build.VERSION.RELEASE;
			// Build.DEVICE holds the device's design name; getPhoneModel is appended separately
			// further on.
			String mobileModel = Build.DEVICE;
			StringBuffer buffer = new StringBuffer();
			// Produces text shaped like "[ device; brand; 系统:android9; 1080; 1920; 42; 1.2.0;
			// model; mac" followed directly by the user's text.
			buffer.append("[ ").append(mobileModel).append("").append("; ")
					.append("").append(mobileBrand).append("; ")
					.append("系统:android").append(mobileSystem).append("; ")
					.append("").append(BaseApplication.getInstance().getScreenWidth()).append("; ")
					.append("").append(BaseApplication.getInstance().getScreenHeight()).append("; ")
					.append("").append(vCode)
					.append("; ").append("").append(vName)
					.append("; ").append("").append(DeviceUtils.getPhoneModel(FeedbackActivity.this))
					.append("; ").append("").append(DeviceUtils.getMacAddress(FeedbackActivity.this))
					.append("").append("")
					.append(feedbackContent);
			feedbackContent = buffer.toString();
			// The full text sent to the server, device details included, is logged.
			AppLogger.info(TAG, feedbackContent);
			sendFeedbackRequest();
		}
	}

	private void sendFeedbackRequest() {
		FeedbackReq req = new FeedbackReq();
		req.setContent(feedbackContent);
		// A new tag per submit, so only the reply to the latest request is acted on.
		requestTag = StringUtils.generateTag();
		requestNetwork(requestTag, "/publics/app/user/idea", HttpRequest.HttpMethod.POST, req, ResponseBase.class);
	}

	@Override
	public void onUpdateSuccess(String requestTag, Object result) {
		super.onUpdateSuccess(requestTag, result);
		if (result != null) {
			if (requestTag.equals(this.requestTag)) {
				ResponseBase base = (ResponseBase) result;
				// Code 0 confirms with a toast and closes the screen; any other code shows the
				// server's message and keeps the input for another try.
				if (base.getResultCode() == 0) {
					showToast("");
					defaultFinish();
				} else {
					showToast(base.getResultMessage());
				}
			}
		} else {
			AppLogger.error(TAG, "返回的数据有错！！");
		}
	}

	@Override
	public void onFailure(String requestTag, HttpException error, String content) {
		// Network failures are left to the base activity; the screen stays open with its input.
		super.onFailure(requestTag, error, content);
	}

}
