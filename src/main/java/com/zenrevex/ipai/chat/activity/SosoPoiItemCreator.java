/*
 * Rebuilds SOSOPoiItem objects from a Parcel. SOSOPoiItem is an inner class, so each new instance
 * needs an enclosing SOSOLocationActivity. That activity is taken, through getOuterActivity(),
 * from the item given to the constructor.
 */
package com.zenrevex.ipai.chat.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SOSOPoiItem 的 Parcelable 构造器
 */
class SosoPoiItemCreator implements Parcelable.Creator<SOSOLocationActivity.SOSOPoiItem> {
    final SOSOLocationActivity.SOSOPoiItem poiItem;
    @Override
    public SOSOLocationActivity.SOSOPoiItem createFromParcel(Parcel in) {
        return poiItem.getOuterActivity().new SOSOPoiItem(in);
    }
    @Override
    public SOSOLocationActivity.SOSOPoiItem[] newArray(int size) {
        return new SOSOLocationActivity.SOSOPoiItem[size];
    }

    SosoPoiItemCreator(SOSOLocationActivity.SOSOPoiItem poiItem) {
        this.poiItem = poiItem;
    }
}
