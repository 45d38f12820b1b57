/*
 * Wraps one static Baidu LocationClient behind a callback queue. init builds and configures the
 * client and registers the shared receiver. Each requestLocation then adds a callback and starts
 * the client if it is idle. On each fix the receiver empties the list, stops the client and
 * answers every queued callback, so one fix serves all requests waiting at that moment, with the
 * list itself as the lock for both sides.
 */
package net.velvilia.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.location.Poi;

import java.util.ArrayList;
import java.util.List;

/**
* 百度定位器
* 该对象内部管理了BDLocationListener,为外部提供简洁的调用接口
* 外部只能通过requestLocation来获取定位结果
* @class BaiduLocator
*/
public class BaiduLocator
{
    /**
    * <b>位置接收器</b>
    * 该接收器接收定位结果并分发给回调
    */
    private static BDLocationListener listener = new BaiduLocationReceiver();
    
    /**
    * <b>地址获取回调列表</b>
    * 该列表用来将所有获取地址的回调保存起来,
    */
    static final List<LocationCallback> callbacks = new ArrayList<>();
    
    /**
    * <b>定位客户端</b>
    */
    static LocationClient client;
    
    /**
    * 初始化当前组件,通过参数ctx提供定位对象
    * @param ctx 上下文,用来初始化定位器
    * @method init
    * @example
    BaiduLocator.init(getApplicationContext());
    */
    public static void init(Context ctx)
    {
        //初始化百度定位器
        client = new LocationClient(ctx);
        //注册位置监听器
        client.registerLocationListener(listener);
        //定位器参数设置
        LocationClientOption opts = new LocationClientOption();
        opts.setLocationMode(LocationMode.Battery_Saving);
        // bd09ll makes the latitude and longitude handed to callbacks come in that coordinate type
        // rather than plain WGS-84.
        opts.setCoorType("bd09ll");
        // Address and location description are requested because the receiver copies getAddrStr
        // and getLocationDescribe into LocationResult.
        opts.setIsNeedAddress(true);
        opts.setOpenGps(false);
        opts.setIsNeedLocationDescribe(true);
        //不忽略缓存异常
        opts.SetIgnoreCacheException(false);
        client.setLocOption(opts);
    }
    
    /**
    * 请求位置,具体的结果通过回调来实现<br />
    * @param cb 回调对象
    * @method requestLocation
    */
    public static void requestLocation(LocationCallback cb)
    {
        // Before init, client is null, so the callback is dropped and never called; only an error
        // is logged.
        if (client == null) {
            Log.e("location", "需要先调用init方法");
            return;
        }
        // Adding and starting under the receiver's lock means a request either joins the batch
        // being drained or finds the client stopped and starts it again.
        synchronized (callbacks) {
            callbacks.add(cb);
            // The isStarted check avoids a second start while a fix is pending; that one start
            // answers every callback queued before the fix arrives.
            if (!client.isStarted()) {
                client.start();
            }
        }
    }
    
    static void logLocation(BDLocation location)
    {
        // 256 is only the starting capacity; the builder grows for long poi lists.
        StringBuilder stb = new StringBuilder(256);
        stb.append("time : ");
        stb.append(location.getTime());
        stb.append("\nerror code : ");
        stb.append(location.getLocType());
        stb.append("\nlatitude : ");
        stb.append(location.getLatitude());
        stb.append("\nlontitude : ");
        stb.append(location.getLongitude());
        stb.append("\nradius : ");
        stb.append(location.getRadius());
        // Extra fields depend on the loc type: GPS adds speed, satellites, altitude and direction,
        // network adds the operators, and the other listed types add only a description; an
        // unlisted type adds nothing here.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            stb.append("\nspeed : ");
            stb.append(location.getSpeed());
            stb.append("\nsatellite : ");
            stb.append(location.getSatelliteNumber());
            stb.append("\nheight : ");
            stb.append(location.getAltitude());
            stb.append("\ndirection : ");
            stb.append(location.getDirection());
            stb.append("\naddr : ");
            stb.append(location.getAddrStr());
            stb.append("\ndescribe : ");
            stb.append("gps定位成功");
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            stb.append("\naddr : ");
            stb.append(location.getAddrStr());
            //运营商信息
            stb.append("\noperationers : ");
            stb.append(location.getOperators());
            stb.append("\ndescribe : ");
            stb.append("网络定位成功");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            stb.append("\ndescribe : ");
            stb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            stb.append("\ndescribe : ");
            stb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            stb.append("\ndescribe : ");
            stb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            stb.append("\ndescribe : ");
            stb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        stb.append("\nlocationdescribe : ");
        stb.append(location.getLocationDescribe());
        List<Poi> list = location.getPoiList();
        // The null check skips the poi section when no list is returned.
        if (list != null) {
            stb.append("\npoilist size = : ");
            stb.append(list.size());
            for (Poi p : list) {
                stb.append("\npoi= : ");
                String rs = p.getId() + " " + p.getName() + " " + p.getRank();
                stb.append(rs);
            }
        }
        // Written at debug level for every fix, whether or not it succeeded.
        Log.d("BaiduLocationApiDem", stb.toString());
    }

}
