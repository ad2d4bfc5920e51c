/*
 * Handles one result from the Baidu location SDK: it stops further location updates, then on a
 * successful fix stores the city in SettingsStore without its "市" character. Failures and fixes
 * without a city are only logged.
 */
package com.braledex.base;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.braledex.base.common.SettingsStore;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;

class BaiduLocationListener implements BDLocationListener {

    final BaseApplication app;

    BaiduLocationListener(BaseApplication app) {
        this.app = app;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Unregistering and stopping come first so only the first callback after a start is
        // handled, whether or not it succeeds.
        app.locationService.unregisterListener(app.locationListener);
        app.locationService.stop();
        // Only GPS, network and offline fix types count as success; a null location or any other
        // type falls through to the failure log.
        if (null != location && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation)) {

            String cityName, city, provStr;
            if (StringUtils.isNotEmpty(location.getCity())) {
                city = location.getCity();
                // Every "市" is removed, e.g. "广州市" becomes "广州".
                if (StringUtils.isNotEmpty(city) && city.contains("市"))
                    city = city.replace("市", "");
                else if (StringUtils.isEmpty(city))
                    city = "广州";
                cityName = city;
                SettingsStore.setCity(cityName);
                // The province is read only for the log line and is not stored.
                provStr = location.getProvince();
                AppLogger.info("BaiduLocation", "province = " + provStr + " | city = " + cityName);
            } else {
                AppLogger.error("BaiduLocation", "定位失败了！！");
            }
        } else {
            AppLogger.error("BaiduLocation", "定位失败了！！");
        }
    }
}
