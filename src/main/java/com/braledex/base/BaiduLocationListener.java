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
        app.locationService.unregisterListener(app.locationListener);
        app.locationService.stop();
        if (null != location && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation)) {

            String cityName, oldCity, provStr;
            if (StringUtils.isNotEmpty(location.getCity())) {
                oldCity = location.getCity();
                if (StringUtils.isNotEmpty(oldCity) && oldCity.contains("市"))
                    oldCity = oldCity.replace("市", "");
                else if (StringUtils.isEmpty(oldCity))
                    oldCity = "广州";
                cityName = oldCity;
                SettingsStore.setCity(cityName);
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
