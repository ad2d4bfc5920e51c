/*
 * Click handler for the add-address screen. When the activity reports its form is complete, it
 * joins province, city, region and detail address with single spaces. It returns that string under
 * "address_result" with RESULT_OK and closes the screen. An incomplete form leaves the screen open
 * with nothing returned.
 */
package com.zenrevex.ipai.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddressConfirmListener implements View.OnClickListener {
    final AddAddressActivity activity;

    AddressConfirmListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isIncomplete()) {
            StringBuffer sb = new StringBuffer();
            // For example, the parts "A", "B", "C" and "D" become "A B C D". A null field is
            // appended as the text "null".
            sb.append(activity.province)
                    .append(" ")
                    .append(activity.city)
                    .append(" ")
                    .append(activity.region)
                    .append(" ")
                    .append(activity.detailAddress);

            Intent intent = new Intent();
            intent.putExtra("address_result", sb.toString());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.defaultFinish();
        }
    }
}
