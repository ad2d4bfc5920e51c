/*
 * Lets a logged-in user change their password. The old, new and confirmation fields are checked
 * locally in that order, and the first failed check shows one toast and stops. Both passwords are
 * then encoded with PwdEncoder and sent in a PUT request. On a zero result code the new plain
 * password is saved through UserInfo2 and the screen closes. oldPwd and newPwd carry the values
 * from submitPwdChange to sendPwdRequest and the response handler.
 */
package com.zenrevex.ipai.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.PwdEncoder;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.request.ModifyPwdReq;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mehdi.sakout.fancybuttons.FancyButton;

/**
 * 设置界面：修改密码界面
 *
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarHelper titleBar;

	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private FancyButton commitButton;

	/**
	 * Kept as fields so the response handler can still save newPwd after the request returns.
	 */
	private String oldPwd = "";
	private String newPwd = "";

	private String requestTag = "";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.setting_modify_pwd_activity);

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
		oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
		newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.et_confirm_pwd);
		commitButton = (FancyButton) findViewById(R.id.fbtn_commit);

		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.fbtn_commit:// 提交
				submitPwdChange();
				break;
			default:
				break;
		}
	}

	/** 提交修改密码 */
	private void submitPwdChange() {
		oldPwd = oldPwdInput.getText().toString().trim();
		if (StringUtils.isEmpty(oldPwd)) {
			showToast("请输入当前密码");
		} else {
			// checkPwdLength shows its own toast when it fails, so these nested branches need no
			// else.
			if (checkPwdLength(oldPwd)) {
				newPwd = newPwdInput.getText().toString().trim();
				if (StringUtils.isBlank(newPwd)) {
					showToast("");
				} else {
					if (checkPwdLength(newPwd)) {
						String confirmPwd = confirmPwdInput.getText().toString().trim();
						// Both sides are trimmed first, so "abc123 " and "abc123" count as the
						// same.
						if (!newPwd.equals(confirmPwd)) {
							showToast("两次输入的密码不一致");
						} else {
							sendPwdRequest();
						}
					}
				}
			}
		}
	}

	/** 检查密码的长度是否符合要求 */
	private boolean checkPwdLength(String pwd) {
		// The actual rule lives in StringUtils.isValidPassword; the toast below only describes it
		// to the user.
		if (StringUtils.isValidPassword(pwd)) {
			return true;
		}else {
			showToast("请输入6到20位的密码");
			return false;
		}
	}

	private void sendPwdRequest() {
		ModifyPwdReq req = new ModifyPwdReq();
		// Only the copies in the request are encoded; the newPwd field keeps the plain text for
		// the success handler.
		req.setNewPwd(PwdEncoder.encodePassword(newPwd));
		req.setOldPwd(PwdEncoder.encodePassword(oldPwd));
		requestTag = StringUtils.generateTag();
		requestNetwork(requestTag, "/publics/app/user/pwd", HttpRequest.HttpMethod.PUT, req, ResponseBase.class);
	}

	@Override
	public void onUpdateSuccess(String requestTag, Object result) {
		super.onUpdateSuccess(requestTag, result);
		if (result != null) {
			if (requestTag.equals(this.requestTag)) {
				ResponseBase base = (ResponseBase) result;
				if (base.getResultCode() == 0) {
					showToast("密码修改成功");
					// 更新登录密码
					if (StringUtils.isNotEmpty(newPwd)) {
						// Stores the plain, trimmed new password the user typed, not the encoded
						// form.
						UserInfo2.setPassword(newPwd);
					}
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
		// Failures are left to the base activity; the screen stays open with the entered values
		// for a retry.
		super.onFailure(requestTag, error, content);
	}
}
