// Stand-in for the Baidu map SDK's BaiduMap (not served): inert, draws nothing.
package com.baidu.mapapi.map;

public final class BaiduMap {
    BaiduMap() {
    }

    public void addOverlay(MarkerOptions options) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }
}
