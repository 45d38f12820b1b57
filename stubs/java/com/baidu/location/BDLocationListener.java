/*
 * Stand-in for the Baidu location SDK's listener interface: the SDK is a device service that a JVM
 * cannot have. Only the members that net.velvilia.location calls.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
