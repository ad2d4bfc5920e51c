/*
 * Parses the bundled address JSON once in the constructor into provinces with nested cities and
 * area names, and answers name lookups by linear search over it. readData loads the raw resource
 * as UTF-8 text and findProvince picks a province. The getters copy names into new lists, so
 * callers may change the results.
 */
package com.zenrevex.ipai.city;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.JsonParser;
import com.zenrevex.userapp.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区数据：读取res/raw/address.json（[{name, cities:[{name, areas:[...]}]}]）
 */
public class CityDao {

    private static final String TAG = "CityDao";

    private final Province[] provinces;

    public CityDao() {
        Province[] data = JsonParser.fromJson(readData(), Province[].class);
        // A failed parse leaves an empty array, so every lookup then returns an empty list instead
        // of throwing.
        provinces = data != null ? data : new Province[0];
    }

    /** 所有省份 */
    public List<String> getProvinces() {
        List<String> names = new ArrayList<String>();
        for (Province p : provinces) {
            names.add(p.name);
        }
        return names;
    }

    /** 某省的城市 */
    public List<String> getCities(String province) {
        List<String> names = new ArrayList<String>();
        Province p = findProvince(province);
        if (p != null && p.cities != null) {
            for (City c : p.cities) {
                names.add(c.name);
            }
        }
        return names;
    }

    /** 某市的区县 */
    public List<String> getAreas(String province, String city) {
        List<String> names = new ArrayList<String>();
        Province p = findProvince(province);
        if (p != null && p.cities != null) {
            for (City c : p.cities) {
                // Every city with a matching name adds its areas, so duplicate city names within a
                // province merge into one list.
                if (c.name.equals(city) && c.areas != null) {
                    names.addAll(c.areas);
                }
            }
        }
        return names;
    }

    private Province findProvince(String province) {
        for (Province p : provinces) {
            if (p.name.equals(province)) {
                return p;
            }
        }
        return null;
    }

    private static String readData() {
        InputStream in = BaseApplication.getContext().getResources().openRawResource(R.raw.address);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read reports no more data, then decodes the whole
            // buffer at once, so multi-byte characters split across chunks stay intact.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read error is logged and yields an empty string; the stream is closed in finally
            // either way.
            AppLogger.error(TAG, e.toString());
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                AppLogger.error(TAG, e.toString());
            }
        }
    }

    static class Province {
        String name;
        List<City> cities;
    }

    static class City {
        String name;
        List<String> areas;
    }
}
