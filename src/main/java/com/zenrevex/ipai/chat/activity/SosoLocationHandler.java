/*
 * Handles location results for a SOSOLocationActivity. The message bundle carries a BDLocation
 * under "loc", which is drawn as a marker on the activity's Baidu map, and the map is then centred
 * on it. A SosoPoiItemRunnable is posted to the activity's uiHandler to turn the fix into a POI
 * item. A message without a location changes nothing.
 */
package com.zenrevex.ipai.chat.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenrevex.userapp.R;

/**
 * SOSO请求位置后的Handler
 */
class SosoLocationHandler extends Handler {

    final SOSOLocationActivity locationActivity;

    SosoLocationHandler(SOSOLocationActivity activity) {

        locationActivity =activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 定位坐标
        try {

            BDLocation location = msg.getData().getParcelable("loc");

            // A bundle without "iscalculate" yields 0 here, which takes the first branch.
            int iscal = msg.getData().getInt("iscalculate");
            if (location != null) {
                LatLng p = new LatLng(location.getLatitude(),location.getLongitude());
                //构建Marker图标
                BitmapDescriptor bitmap = null;
                if (iscal == 0) {

                    bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.red_location);
                } else {

                    bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.red_location);
                }
//构建MarkerOption，用于在地图上添加Marker
                MarkerOptions option = new MarkerOptions()
                        .position(p)
                        .icon(bitmap);
//在地图上添加Marker，并显示
                locationActivity.baiduMap.addOverlay(option);
                //设置位置
                locationActivity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(p));

                // Posted after the map update, so the POI conversion runs on uiHandler's thread
                // later. The runnable reaches the activity through this handler.
                locationActivity.uiHandler.post(new SosoPoiItemRunnable(this, location));
            }

        } catch (Exception e) {

        }

    }
}
