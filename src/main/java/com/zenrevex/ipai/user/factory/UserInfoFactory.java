/*
 * Converts a user-info API response into a UserInfo display object, mapping the gender code
 * through UserInfo2's "Gender" dictionary. It also offers a fixed placeholder instance.
 */
package com.zenrevex.ipai.user.factory;

import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.bean.User;
import com.zenrevex.ipai.meta.response.GetUserInfoResp;
import com.zenrevex.ipai.user.bean.UserInfo;

public class UserInfoFactory {
    /**
     * Placeholder with user id 1 and a fixed address.
     */
    public static UserInfo sampleUserInfo(){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(1);
        userInfo.setName("");
        userInfo.setAddress("广东 广州 天河区");
        userInfo.setZenrevexId("");
        userInfo.setSex("");
        userInfo.setSignature("");
        return userInfo;
    }

    /**
     * Returns null when the response or its payload is null, so callers must check before use.
     */
    public static UserInfo toUserInfo(GetUserInfoResp resp){
        User user;
        UserInfo userInfo = null;
        if (resp != null && resp.getPayload() != null) {
            user = resp.getPayload();
            userInfo = new UserInfo();
            userInfo.setUserId(user.getId());
            userInfo.setName(user.getRealName());
            userInfo.setAddress(user.getAddress());
            userInfo.setZenrevexId(user.getZenrevexId());
            String sex = UserInfo2.getDictValue("Gender", user.getGender());
            userInfo.setSex(sex);
            userInfo.setSignature(user.getSignContent());
            userInfo.setHeadUrl(user.getHeadUrl());
        }
        return userInfo;
    }
}
