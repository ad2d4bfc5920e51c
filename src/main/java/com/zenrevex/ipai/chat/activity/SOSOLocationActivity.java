/*
 * Shows a location from a chat location message. onCreate sets up the title bar and the map, then,
 * if the intent carries a LocationMessage, packs its coordinates and point-of-interest text into a
 * BDLocation and sends it in a message to a SosoLocationHandler. uiHandler sets the title bar to
 * an address when it receives message 1 carrying a SOSOPoiItem.
 */
package com.zenrevex.ipai.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.zenrevex.userapp.R;

import io.rong.message.LocationMessage;

/**
 * 查看聊天中的位置消息：在地图上标出该位置，标题显示地址
 */
public class SOSOLocationActivity extends BaseActivity {

    BaiduMap baiduMap;
    Handler uiHandler;
    private TitleBarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_soso_location_activity);
        // The action bar is hidden and the TitleBarHelper bar takes its place; this bar is the one
        // that later shows the address.
        getSupportActionBar().hide();
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("位置");
        baiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1：查看位置消息，显示地址
                if (msg.what == 1 && ((SOSOPoiItem) msg.obj).address != null) {
                    titleBar.setTitle(((SOSOPoiItem) msg.obj).address);
                }
                return true;
            }
        });
        LocationMessage location = getIntent().getParcelableExtra("location");
        if (location != null) {
            BDLocation loc = new BDLocation();
            loc.setLatitude(location.getLat());
            loc.setLongitude(location.getLng());
            loc.setAddr(new Address(null, null, location.getPoi()));
            Bundle data = new Bundle();
            data.putParcelable("loc", loc);
            data.putInt("iscalculate", 0);
            // The message comes from a new SosoLocationHandler, so sendToTarget delivers it to
            // that handler and not to uiHandler.
            Message msg = new SosoLocationHandler(this).obtainMessage();
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * 位置项：地址和经纬度（微度）
     */
    class SOSOPoiItem implements Parcelable {
        String address;
        /**
         * Coordinates are stored in millionths of a degree, so 39.915 degrees becomes 39915000.
         */
        int latitudeE6;
        int longitudeE6;

        SOSOPoiItem() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them (address, latitude, longitude);
         * changing one order without the other corrupts the values.
         */
        SOSOPoiItem(Parcel in) {
            address = in.readString();
            latitudeE6 = in.readInt();
            longitudeE6 = in.readInt();
        }

        void setAddress(String address) {
            this.address = address;
        }

        void setLatitudeE6(int latitudeE6) {
            this.latitudeE6 = latitudeE6;
        }

        void setLongitudeE6(int longitudeE6) {
            this.longitudeE6 = longitudeE6;
        }

        SOSOLocationActivity getOuterActivity() {
            return SOSOLocationActivity.this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeInt(latitudeE6);
            dest.writeInt(longitudeE6);
        }
    }
}
