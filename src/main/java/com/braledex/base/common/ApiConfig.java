/*
 * Static API settings that start with built-in defaults; init loads a properties stream and
 * overwrites a field only when its key is present, so init must run before these fields are read.
 */
package com.braledex.base.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 接口配置：启动时由BaseApplication从res/raw/config读入（properties格式）
 */
public class ApiConfig {

    /** 接口根地址 */
    public static String BASE_URL = "";
    /** 分享等网页的根地址 */
    public static String webBaseUrl = "";
    /** 每页条数 */
    public static int pageSize = 10;
    /** 使用本地样例数据，不请求网络 */
    public static boolean useMockData = false;
    /** 在微信开放平台登记的应用id */
    public static String wxAppId = "";

    public static void init(InputStream in) {
        Properties p = new Properties();
        try {
            p.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("res/raw/config unreadable", e);
        }
        BASE_URL = p.getProperty("baseUrl", BASE_URL);
        webBaseUrl = p.getProperty("webBaseUrl", webBaseUrl);
        // A non-numeric pageSize throws NumberFormatException; a missing key keeps the current
        // value.
        pageSize = Integer.parseInt(p.getProperty("pageSize", "" + pageSize));
        // A missing useMockData resets to false instead of keeping the current value.
        useMockData = Boolean.parseBoolean(p.getProperty("useMockData", "false"));
        wxAppId = p.getProperty("wxAppId", wxAppId);
    }
}
