/*
 * Turns a password into a lowercase MD5 hex string.
 */
package com.braledex.base.common.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：登录、注册、重置和修改密码都用它
 */
public class PwdEncoder {

    /** 小写十六进制的MD5 */
    public static String encodePassword(String pwd) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(pwd).getBytes(StandardCharsets.UTF_8));
            // %032x pads with zeros, so the result is always 32 characters; a null password hashes
            // the text null.
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
