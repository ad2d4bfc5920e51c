// Stand-in for the Baidu location demo's LocationService (not served): inert, start() finds nothing; deliver(BDLocation) hands a fix to the registered listeners.
package com.baidu.location.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationService {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;

    public LocationService(Context context) {
    }

    public LocationClientOption getDefaultLocationClientOption() {
        if (option == null) option = new LocationClientOption();
        return option;
    }

    public boolean setLocationOption(LocationClientOption option) {
        this.option = option;
        return option != null;
    }

    public synchronized boolean registerListener(BDLocationListener listener) {
        if (listener == null || listeners.contains(listener)) return false;
        return listeners.add(listener);
    }

    public synchronized void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
    }

    public void stop() {
    }

    /** Hands a location to every registered listener, on the calling thread (for a run or a test). */
    public void deliver(BDLocation location) {
        List<BDLocationListener> copy;
        synchronized (this) {
            copy = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener l : copy) l.onReceiveLocation(location);
    }
}
