/*
 * Static string helpers for null-safe empty and blank checks, regex validators for digits,
 * passwords, mobile numbers, emails and verification codes, price formatting, zero padding and
 * request tags. Every validator here returns false for null instead of throwing. The helpers share
 * no state except the tag counter.
 */
package com.braledex.base.common.utils;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * This counter is shared by all callers for the life of the process, and incrementAndGet keeps
     * tags distinct across threads: the first tag is req-1, then req-2.
     */
    private static final AtomicLong tagCounter = new AtomicLong();

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // The string is trimmed before its length is checked, so a string of only spaces counts as
        // blank, unlike isEmpty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean hasText(String s) {
        return !isBlank(s);
    }

    public static boolean isNumeric(String s) {
        // matches needs the whole string to be digits, and the + rejects the empty string.
        return s != null && s.matches("\\d+");
    }

    /** 6到20位的密码 */
    public static boolean isValidPassword(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
    }

    /** 11位手机号码 */
    public static boolean isMobileNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 4到6位数字验证码 */
    public static boolean isVerifyCode(String s) {
        return s != null && s.matches("\\d{4,6}");
    }

    public static String formatPrice(double price) {
        // Trailing zeros are dropped and at most two decimals are kept: 3.0 gives "3" and 12.5
        // gives "12.5".
        return new DecimalFormat("0.##").format(price);
    }

    public static String formatPrice(String price) {
        try {
            return formatPrice(Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            // Null or non-numeric text comes back unchanged, so callers can show it as is.
            return price;
        }
    }

    public static String padZero(int value, int length) {
        // The length is built into the pattern, such as %05d, so padZero(42, 5) gives "00042"; a
        // longer value is not cut.
        return String.format("%0" + length + "d", value);
    }

    /** 每次调用返回不同的请求标识 */
    public static String generateTag() {
        return "req-" + tagCounter.incrementAndGet();
    }
}
