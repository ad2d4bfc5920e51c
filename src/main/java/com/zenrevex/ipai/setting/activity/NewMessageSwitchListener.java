/*
 * Saves the new-message switch state under the "switch_new_message" preference key each time it
 * toggles. It then has the setting activity recolor its accept-notice text to match.
 */
package com.zenrevex.ipai.setting.activity;

import android.widget.CompoundButton;

import com.braledex.base.common.utils.PreferenceHelper;

class NewMessageSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	NewMessageSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceHelper.getInstance().put(
				"switch_new_message", Boolean.valueOf(isChecked));
		// The same isChecked value just stored is passed here, so the text color always matches
		// the saved preference.
		activity.updateNoticeTextColor(isChecked, activity.acceptNoticeText);
	}
}
