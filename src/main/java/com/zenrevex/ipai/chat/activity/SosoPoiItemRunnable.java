/*
 * Converts a BDLocation into a SOSOPoiItem and hands it to the SOSOLocationActivity's uiHandler as
 * the message object. The message code is 1 when the activity was started with a "location" extra,
 * or 2 otherwise.
 */
package com.zenrevex.ipai.chat.activity;

import com.baidu.location.BDLocation;
import com.braledex.base.common.utils.AppLogger;

/**
 * 将定位结果转换为 POI 项并发送给界面
 */
class SosoPoiItemRunnable implements Runnable {
    final SosoLocationHandler handler;
    final BDLocation location;

    SosoPoiItemRunnable(SosoLocationHandler handler, BDLocation location) {
        this.handler = handler;
        this.location = location;
    }

    @Override
    public void run() {

        // The item is an inner-class instance, so it is created on the activity reached through
        // the handler.
        SOSOLocationActivity.SOSOPoiItem poi = handler.locationActivity. new SOSOPoiItem();

        poi.setAddress(location.getAddress().address);

        // Degrees are stored as integer millionths, truncated toward zero: 22.5000007 becomes
        // 22500000.
        poi.setLatitudeE6((int) (location.getLatitude() * 1E6));

        poi.setLongitudeE6((int) (location.getLongitude() * 1E6));

        AppLogger.error(handler.locationActivity.TAG, "-----onLocationChanged-----(Location.getLatitude() * 1E6)---4.sdf------" + location.getLatitude());
        AppLogger.error(handler.locationActivity.TAG, "-----onLocationChanged-----(Location.getLatitude() * 1E6)---4.0032057E7------" + (int) (location.getLatitude() * 1E6));
        if (handler.locationActivity.getIntent().hasExtra("location")) {

            handler.locationActivity.uiHandler.obtainMessage(1, poi).sendToTarget();

        } else {

            handler.locationActivity.uiHandler.obtainMessage(2, poi).sendToTarget();
        }
    }
}
