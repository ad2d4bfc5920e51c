/*
 * Keeps session and user settings in static fields: each getter returns the in-memory value unless
 * it is empty and then reads PreferenceHelper, while each setter updates memory and persists
 * through PreferenceHelper. clearAll sets every value to "" through those setters. A second part
 * caches data dictionaries: cacheDicts appends them and indexes them by name, and getDictValue
 * looks up a dictionary by name and then a value by key.
 */
package com.braledex.base.common;

import com.braledex.base.common.utils.DataDict;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话和用户的配置，静态缓存在内存中，并通过PreferenceHelper保存。
 * 内存中没有值时从PreferenceHelper读取。
 * 另外缓存系统的数据字典。
 */
public class SettingsStore {

    private static String sessionId; //会话的唯一ID
    private static String user_id; //登录用户的唯一ID
    private static String province; //省份
    private static String token; //登录用户的访问令牌
    private static String city; //地址城市， 如广州
    private static String cityCode; //地址城市编码

    //app的字典库
    private static List<DataDict> dictList = new ArrayList<>();
    private static Map<String, DataDict> dictByName = new HashMap<>();
    private static Map<String, DataDict.DicPair> dictPairByKey = new HashMap<>();

    public static String getProvince() {
        // An empty in-memory value, such as after clearAll or a fresh process, falls back to the
        // stored preference.
        return StringUtils.isEmpty(province) ? PreferenceHelper.getInstance().getProvince() : province;
    }

    public static void setProvince(String prov) {
        province = prov;
        PreferenceHelper.getInstance().setProvince(province);
    }

    public static String getUserId() {
        return StringUtils.isEmpty(user_id) ? PreferenceHelper.getInstance().getUserId() : user_id;
    }

    public static void setUserId(String userId) {
        user_id = userId;
        PreferenceHelper.getInstance().setUserId(user_id);
    }

    public static String getToken() {
        return StringUtils.isEmpty(token) ? PreferenceHelper.getInstance().getToken() : token;
    }

    public static void setToken(String tk) {
        token = tk;
        PreferenceHelper.getInstance().setToken(token);
    }

    public static String getCityCode() {
        return StringUtils.isEmpty(cityCode) ? PreferenceHelper.getInstance().getCityCode() : cityCode;
    }

    public static void setCity(String c) {
        city = c;
        PreferenceHelper.getInstance().setCity(city);
    }

    public static String getSessionId() {
        return StringUtils.isEmpty(sessionId) ? PreferenceHelper.getInstance().getSessionId() : sessionId;
    }

    public static void setCityCode(String cCode) {
        cityCode = cCode;
        PreferenceHelper.getInstance().setCityCode(cityCode);
    }

    /**
     * 清除全部存储的会话和用户信息
     */
    public static void clearAll() {
        // Each setter also writes "" to PreferenceHelper, so clearing covers both memory and
        // storage.
        setProvince("");
        setUserId("");
        setCityCode("");
        setCity("");
        setSessionId("");
        setToken("");
    }

    public static void setSessionId(String id) {
        sessionId = id;
        PreferenceHelper.getInstance().setSessionId(sessionId);
    }

    /**
     * 缓存系统的数据字典集合
     */
    public static void cacheDicts(List<DataDict> list) {
        if (list != null) {
            // addAll appends, so caching the same list twice duplicates entries in dictList, while
            // the name index is overwritten.
            dictList.addAll(list);
            indexDicts(list); //按名字加入缓存
        }
    }

    /**
     * 缓存数据字典
     */
    public static void indexDicts(List<DataDict> list) {
        if (list != null) {
            for (DataDict d : list) {
                // Dictionaries sharing a name overwrite each other; the last one in the list wins.
                dictByName.put(d.getName(), d);
            }
        }
    }

    /**
     * get the value of the dict value by key
     */
    public static String getDictValue(String name, String key) {
        // Returns "" when nothing is indexed, the name is unknown, or the key is absent.
        if (!dictByName.isEmpty()) {
            DataDict d = dictByName.get(name);
            if (d != null) {
                // Each findDictPair call rebuilds the pair map, so this lookup does that work
                // twice.
                if (findDictPair(key, d) != null)
                    return findDictPair(key, d).getValue();
            }
        }
        return "";
    }


    public static void cacheDictPairs(DataDict d) {
        if (d != null && d.getDicPairs() != null) {
            // Within one dictionary a repeated key keeps its last pair.
            for (DataDict.DicPair dp : d.getDicPairs())
                dictPairByKey.put(dp.getKey(), dp);
        }
    }

    public static DataDict.DicPair findDictPair(String key, DataDict d) {
        DataDict.DicPair dPair = null;
        if (d != null) {
            // The pair map is cleared and refilled from d on every call, so it holds only the
            // pairs of the dictionary looked up most recently.
            dictPairByKey.clear();
            cacheDictPairs(d);
            dPair = dictPairByKey.isEmpty() ? null : dictPairByKey.get(key);
        }
        return dPair;
    }
}
