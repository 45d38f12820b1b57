/*
 * Stand-in for the Baidu location SDK's client. The real one asks the device and Baidu's servers;
 * this one reports the fix that its setting names: the system properties stub.location.address,
 * stub.location.describe, stub.location.latitude and stub.location.longitude (a network fix). With
 * no address set it reports TypeCriteriaException, as a device without a fix does. The fix is
 * delivered on the main thread after start(), once per start.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(this::report);
    }

    public void stop() {
        started = false;
    }

    /**
     * In this stub the fix comes from system properties rather than the device, and only
     * needAddress and needLocationDescribe change it. The mode, coordinate type and GPS setting
     * are kept but ignored, whereas the real client locates by them.
     */
    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String address = System.getProperty("stub.location.address");
        if (address != null) {
            location.locType = BDLocation.TypeNetWorkLocation;
            location.latitude = Double.parseDouble(System.getProperty("stub.location.latitude", "0"));
            location.longitude = Double.parseDouble(System.getProperty("stub.location.longitude", "0"));
            location.addrStr = option.needAddress ? address : null;
            location.locationDescribe = option.needLocationDescribe ? System.getProperty("stub.location.describe") : null;
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
