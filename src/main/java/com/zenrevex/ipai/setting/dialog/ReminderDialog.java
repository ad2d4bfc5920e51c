/*
 * Builds a confirm-style reminder dialog on top of BaseAppDialog. It inflates a custom layout into
 * the inherited content area, labels the cancel and sure buttons, and shows the reminder text.
 * Tapping sure hands the stored resultValue to the ConfirmListener, if there is one, and then
 * dismisses the dialog with an animation. The second constructor uses the activity itself as the
 * listener when the activity implements the interface.
 */
package com.zenrevex.ipai.setting.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseAppDialog;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.userapp.R;

/**
 * 消息提示对话框
 */
public class ReminderDialog extends BaseAppDialog {

	private String title = "";
	private String reminder = "";

	private TextView reminderView;

	private ConfirmListener callback;

	/**
	 * Passed back unchanged to onConfirm, so a listener shared by several reminders can tell which
	 * one was confirmed.
	 */
	private int resultValue = 0;

	public ReminderDialog(Activity activity, ConfirmListener callback,
			String reminder, int resultValue) {
		super(activity);
		this.callback = callback;
		this.reminder = reminder;
		this.resultValue = resultValue;
		initViews();
	}

	public ReminderDialog(Activity activity, String reminder, int resultValue) {
		super(activity);
		// If the activity does not implement ConfirmListener, callback stays null and confirming
		// only dismisses the dialog.
		if (activity instanceof ConfirmListener) {
			callback = (ConfirmListener) activity;
		}
		this.reminder = reminder;
		this.resultValue = resultValue;
		initViews();
	}

	private void initViews() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(
				(int) activity.getResources().getDimension(
						R.dimen.detail_padding_lr),
				0,
				(int) activity.getResources().getDimension(
						R.dimen.detail_padding_lr), 0);
		dialogLayout.setLayoutParams(params);

		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.custom_alert_dialog_layout, null, false);
		contentLayout.addView(contentView);

		if (StringUtils.isNotEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setText(" ");
		}
		cancelButton.setText("取消");
		cancelButton.setTextColor(activity.getResources().getColor(
				R.color.lable_text_color));
		sureButton.setText("确定");
		sureButton.setTextColor(activity.getResources().getColor(
				R.color.content_text_color));
		// Only the sure button is wired to this dialog's onClick here.
		sureButton.setOnClickListener(this);

		reminderView = (TextView) ViewFinder.find(contentView, R.id.tv_reminder);
		// A null or empty reminder leaves whatever text the layout defines.
		if (StringUtils.isNotEmpty(reminder)) {
			reminderView.setText(reminder);
		}

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first. Then the sure button's id fires the callback before the
		// animated dismiss.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sure:
			if (callback != null) {
				callback.onConfirm(resultValue);
			}
			dismissWithAnimation();
			break;
		default:
			break;
		}

	}

	/**
	 * 确认按钮回调
	 */
	public interface ConfirmListener {
		public void onConfirm(int resultValue);
	}

}
