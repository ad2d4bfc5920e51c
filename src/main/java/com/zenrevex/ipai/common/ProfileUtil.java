/*
 * Static helpers for profile display: a login check by non-empty user ID, a dash for empty values,
 * gender mapping through GENDERS, and member level labels.
 */
package com.zenrevex.ipai.common;

import com.braledex.base.common.utils.StringUtils;

/**
 * 用户资料的判断和显示
 */
public class ProfileUtil {

    private static final String[][] GENDERS = {{"Male", "男"}, {"Female", "女"}, {"Secrecy", "保密"}};

    /** 是否已登录 */
    public static boolean isLoggedIn() {
        return StringUtils.isNotEmpty(UserInfo2.getUserId());
    }

    public static String dashIfEmpty(String s) {
        return StringUtils.isEmpty(s) ? "-" : s;
    }

    /** Male/Female/Secrecy → 男/女/保密 */
    public static String translateGender(String en) {
        // Unknown values, null included, are returned unchanged instead of mapped.
        for (String[] g : GENDERS) if (g[0].equals(en)) return g[1];
        return en;
    }

    /** 男/女/保密 → Male/Female/Secrecy */
    public static String toEnglishGender(String zh) {
        for (String[] g : GENDERS) if (g[1].equals(zh)) return g[0];
        return zh;
    }

    /** 合作伙伴等级，如“V3” */
    public static String getMemberLevelName(String grade) {
        // An empty or null grade gives an empty label; "3" gives "V3".
        return StringUtils.isEmpty(grade) ? "" : "V" + grade;
    }
}
