package net.velvilia.location;

/**
 * 地址获取回调
 * @interface LocationCallback
 */
public interface LocationCallback
{
    /**
     * 定位结果回调
     * @param isOk 是否定位成功
     * @param result 定位结果
     * @method onLocationResult
     */
    public void onLocationResult(boolean isOk, LocationResult result);
}
