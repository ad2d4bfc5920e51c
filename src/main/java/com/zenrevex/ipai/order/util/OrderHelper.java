/*
 * Static helpers for order screens. openWorkPayPage packs the product name, URL, order number and
 * activate type into a Bundle and opens MallMainActivity through the caller's BaseActivity.
 * buildPostGuestReq copies the first or second guest held by the OrderSession singleton into a
 * PostModifyGuestReq. formatAddressLines splits an address into two lines at its last space.
 */
package com.zenrevex.ipai.order.util;

import android.content.Context;
import android.os.Bundle;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.mall.activity.MallMainActivity;
import com.zenrevex.ipai.meta.request.PostModifyGuestReq;
import com.zenrevex.ipai.order.bean.Guest;

import java.util.List;

public class OrderHelper {


    /**
     * 打开手工输入的支付页面
     */
    public static void openWorkPayPage(Context context, String productName, String workPayUrl, String activateType, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("title", productName);
        bundle.putString("url", workPayUrl);

        // The type is always the fixed value work_pay, and the order number travels under the key
        // id.
        bundle.putString("type", "work_pay");
        bundle.putString("id", orderNo);
        bundle.putString("activate_type", activateType);
        // If the context is not a BaseActivity, nothing opens and no error is raised.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivity(MallMainActivity.class, bundle);
        }
    }

    /**
     * 制作编辑客人信息的request
     */
    public static PostModifyGuestReq buildPostGuestReq(int idx) {
        Guest guest = null;
        // Reads shared session state, so the result depends on what OrderSession holds at the
        // moment of the call.
        List<Guest> guests = OrderSession.getInstance().getGuests();
        if (guests != null && !guests.isEmpty()) {
            // Only idx 0 and 1 are handled. Any other idx, or idx 1 when there is a single guest,
            // leaves guest null, and the method returns null.
            switch (idx) {
                case 0: {
                    guest = guests.get(0);
                    break;
                }
                case 1: {
                    if (guests.size() > 1) {
                        guest = guests.get(1);
                    }
                    break;
                }
            }
            if (guest != null) {
                PostModifyGuestReq req = new PostModifyGuestReq();
                req.setName(guest.getName());
                req.setAddress(guest.getAddress());
                req.setGender(guest.getGender());
                req.setIsDefault(guest.getIsDefault());
                req.setMobile(guest.getMobile());
                req.setNo(guest.getNo());
                return req;
            }
        }
        return null;
    }

    /**
     * 格式化address，显示做两个部分
     */
    public static String formatAddressLines(String address) {
        // A null or empty address yields "", never null.
        String adds = "";
        if (StringUtils.isNotEmpty(address)) {
            address = address.trim();
            // Trimming first keeps a trailing space from producing an empty second line. For
            // example, "A B C" has its last space at 3 and becomes "A B\nC", while "ABC" has none
            // and is returned unchanged.
            int lastSpacePos = address.lastIndexOf(" ");
            if (lastSpacePos < 0) {
                adds = address;
            } else {
                adds = address.substring(0, lastSpacePos) + "\n" + address.substring(lastSpacePos + 1, address.length());
            }
        }
        return adds;
    }
}
