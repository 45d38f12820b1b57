/*
 * Receives each fix from the Baidu location client, takes every waiting callback out of the shared
 * list and answers all of them with that one fix. Only GPS, network and offline location types
 * count as success; any other type gives each callback false and null.
 */
package net.velvilia.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收定位结果并分发给所有等待中的回调
 */
final class BaiduLocationReceiver implements BDLocationListener
{

	@Override
	public void onReceiveLocation(BDLocation location)
	{
        BaiduLocator.logLocation(location);
		List<LocationCallback> pending = new ArrayList<>();
        // Copying and clearing under the lock lets callbacks run outside it, so a callback that
        // calls requestLocation again lands in the emptied list and waits for the next fix.
        synchronized (BaiduLocator.callbacks) {
			pending.addAll(BaiduLocator.callbacks);
            BaiduLocator.callbacks.clear();
            BaiduLocator.client.stop();
        }
        if (location.getLocType() == BDLocation.TypeGpsLocation ||
                location.getLocType() == BDLocation.TypeNetWorkLocation ||
                location.getLocType() == BDLocation.TypeOffLineLocation
                ) {
            // One instance is passed to every pending callback, so a callback that changes its
            // fields changes them for the callbacks after it.
            LocationResult result = new LocationResult();
            /*
              *GPS定位、网络定位和离线定位的结果都视为有效
              */
            result.address = location.getAddrStr();
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
            result.description = location.getLocationDescribe();
			for (LocationCallback cb : pending) {
                cb.onLocationResult(true, result);
            }
        } else {
			for (LocationCallback cb : pending) {
                cb.onLocationResult(false, null);
            }
        }
        // Requests added while the callbacks ran, after the client was stopped above, restart it
        // here so they are not left waiting.
        synchronized (BaiduLocator.callbacks) {
            if (BaiduLocator.callbacks.size() > 0 &&
                    !BaiduLocator.client.isStarted()) {
                BaiduLocator.client.start();
            }
        }
	}

}
