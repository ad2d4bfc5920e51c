/*
 * Static accessors for the logged-in user's session. Most fields are strings in PreferenceHelper
 * under fixed keys, while the user ID and token live in SettingsStore, and dictionary lookups pass
 * straight through to it. saveLogin fills everything from a login response and clearLogin blanks
 * the same preference keys and SettingsStore values, so a key added to one must also be added to
 * the other.
 */
package com.zenrevex.ipai.common;

import com.braledex.base.common.SettingsStore;
import com.braledex.base.common.utils.DataDict;
import com.braledex.base.common.utils.PreferenceHelper;
import com.zenrevex.ipai.meta.bean.PayLoad;
import com.zenrevex.ipai.meta.response.LoginResp;

import java.util.List;

/**
 * 登录用户的会话信息，保存在PreferenceHelper中；用户ID和访问令牌由SettingsStore保存，数据字典由SettingsStore缓存。
 * 访问令牌即用户ID（保存在"user_token"下）。
 */
public class UserInfo2 {

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance();
    }

    /** 登录成功后保存账号、明文密码（用于静默登录）和用户资料 */
    public static void saveLogin(String loginName, String password, LoginResp resp) {
        // The login name and password are stored even when the response has no payload; only the
        // profile fields depend on it.
        setLoginName(loginName);
        setPassword(password);
        PayLoad p = resp.getPayload();
        if (p != null) {
            setUserId(p.getId());
            setRealName(p.getRealName());
            setHeadUrl(p.getHeadUrl());
            setIpaiId(p.getZenrevexId());
            setBusinessRole(p.getBusinessRole());
            setOffer(p.getOffer());
            setVerification(p.getVerification());
            setRcToken(p.getRcToken());
        }
    }

    /** 清除登录信息 */
    public static void clearLogin() {
        // Keys are overwritten with empty strings instead of being removed.
        for (String key : new String[]{"login_name", "password", "real_name", "head_url", "ipai_id",
                "business_role", "offer", "verification", "rc_token"}) {
            prefs().putString(key, "");
        }
        SettingsStore.setUserId("");
        SettingsStore.setToken("");
    }

    public static String getLoginName() {
        return prefs().getString("login_name");
    }

    public static void setLoginName(String v) {
        prefs().putString("login_name", v);
    }

    public static String getPassword() {
        return prefs().getString("password");
    }

    public static void setPassword(String v) {
        prefs().putString("password", v);
    }

    public static String getUserId() {
        return SettingsStore.getUserId();
    }

    public static void setUserId(String id) {
        // The same value is written as both user ID and token, so after login getUserToken returns
        // the user ID.
        SettingsStore.setUserId(id);
        SettingsStore.setToken(id);
    }

    public static String getUserToken() {
        return SettingsStore.getToken();
    }

    public static String getNickname() {
        // The nickname is the real_name value written by setRealName.
        return prefs().getString("real_name");
    }

    public static void setRealName(String v) {
        prefs().putString("real_name", v);
    }

    public static String getHeadUrl() {
        return prefs().getString("head_url");
    }

    public static void setHeadUrl(String v) {
        prefs().putString("head_url", v);
    }

    public static String getIpaiId() {
        return prefs().getString("ipai_id");
    }

    public static void setIpaiId(String v) {
        prefs().putString("ipai_id", v);
    }

    public static void setBusinessRole(String v) {
        prefs().putString("business_role", v);
    }

    public static void setOffer(float v) {
        // Stored as text by string concatenation, so 120.5f becomes "120.5" and 100f becomes
        // "100.0".
        prefs().putString("offer", "" + v);
    }

    public static void setVerification(Integer v) {
        // A null verification is stored as an empty string, any other value as its decimal text.
        prefs().putString("verification", v == null ? "" : "" + v);
    }

    public static String getRcToken() {
        return prefs().getString("rc_token");
    }

    public static void setRcToken(String v) {
        prefs().putString("rc_token", v);
    }

    public static void saveDataDicts(List<DataDict> dicts) {
        SettingsStore.cacheDicts(dicts);
    }

    public static String getDictValue(String name, String key) {
        return SettingsStore.getDictValue(name, key);
    }

    /** 本地保存的头像位图；应用不在本地保存头像（返回null），头像按headUrl加载 */
    public static android.graphics.Bitmap getAvatar() {
        return null;
    }
}
