/*
 * Non-cancelable dialog announcing a new version, titled with the title and version name, with a
 * message that depends on whether the update is forced; the dismiss control is hidden, so one of
 * the two buttons must be pressed.
 */
package com.braledex.base.common.upgrade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.braledex.base.R;
import com.braledex.base.common.base.BaseAppDialog;

/**
 * 发现新版本的提示：更新则下载安装包，取消则交给UpgradeListener
 */
public class UpgradeDialog extends BaseAppDialog {

    private final UpgradeHelper.UpgradeInfo info;
    private UpgradeListener listener;

    public UpgradeDialog(Activity activity, UpgradeHelper.UpgradeInfo info) {
        super(activity);
        this.info = info;
        setCancelable(false);
        titleView.setText(info.getTitle() + " " + info.getVersionname());
        TextView message = new TextView(activity);
        message.setText(info.isForce() ? "发现新版本，需要更新后才能使用" : "发现新版本，是否更新？");
        contentLayout.addView(message);
        dismissView.setVisibility(View.GONE);
        sureButton.setText("更新");
        cancelButton.setText(info.isForce() ? "退出" : "以后再说");
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Update starts the download and passes the listener on for the result; any other click
        // reports hasUpgrade false with the forced flag. setListener must be called first, because
        // that path calls the listener directly.
        if (v.getId() == R.id.btn_sure) {
            UpgradeHelper.getInstance().download(info, listener);
        } else {
            listener.onUpgradeChecked(false, info.isForce());
        }
    }
}
