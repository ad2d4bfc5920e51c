/*
 * Exposes CityDao's lookups through static methods, creating the single CityDao on first use under
 * a class lock so the address file is read and parsed only once per process.
 */
package com.zenrevex.ipai.common;

import com.zenrevex.ipai.city.CityDao;

import java.util.List;

/**
 * 省、市、区名称（地址选择用），数据只读一次
 */
public class AddressUtil {

    private static CityDao dao;

    private static synchronized CityDao dao() {
        if (dao == null) {
            dao = new CityDao();
        }
        return dao;
    }

    public static List<String> getProvinces() {
        return dao().getProvinces();
    }

    public static List<String> getCities(String province) {
        return dao().getCities(province);
    }

    public static List<String> getAreas(String province, String city) {
        return dao().getAreas(province, city);
    }
}
