/*
 * Fetches a named system service binder by calling the hidden ServiceManager.getService through
 * reflection.
 */
package net.velvilia.util.app;

import android.os.IBinder;

import net.velvilia.util.ReflectUtil;

public class ServiceManagerHelper {

    public static IBinder getService(String name) {
        return (IBinder) ReflectUtil.invokeStatic("android.os.ServiceManager", "getService",
                new Object[] { name });
    }

}
