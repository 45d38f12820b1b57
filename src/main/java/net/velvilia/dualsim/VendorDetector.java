/*
 * Static device checks by manufacturer, brand, model or system property, plus reflective access to
 * a vendor SIM-info class. getSimInfoBySlot calls a static lookup on that class with the
 * application context and slot 0 for the first card or 1 for the second. getSimSlotId reads the
 * mSimId field from that result.
 */
package net.velvilia.dualsim;

import android.content.Context;

import net.velvilia.util.ReflectUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.DeviceInfo;

/**
 * 厂商检测
 */
public class VendorDetector {
    public static int getSimSlotId(boolean isSIMCard1) {
        Object simInfo = getSimInfoBySlot(isSIMCard1);
        // A missing field gives null and so -1; a value that does not parse also falls back to -1
        // through the default passed to toInt.
        Object mSimId = ReflectUtil.getFieldValue(simInfo, "mSimId", null);
        if (mSimId != null) {
            return StringUtils.toInt(mSimId.toString(), -1);
        }

        return -1;
    }

    /**
     * The last condition lets a successful slot lookup count even when neither brand string
     * matches.
     */
    public static boolean isBaiduPhone() {
        return DeviceInfo.isBrand("baidu")
                || DeviceInfo.isBrand("bl")
                || getSimInfoBySlot(true) != null;
    }

    public static Object getSimInfoBySlot(boolean isSIMCard1) {
        return ReflectUtil.invokeStatic("android.telephony.BaiduTelephonyUtils$SIMInfo", "getSIMInfoBySlot",
                StringUtils.arrayOf(Context.class, int.class),
                AppContext.getApplicationContext(), isSIMCard1 ? 0 : 1);
    }

    public static boolean isLewa() {
        return DeviceInfo.isManufacturer("lewa")
                || DeviceInfo.propertyEquals("ro.lewa.rom.id", "Lewa");
    }

    public static boolean isMotorola() {
        return DeviceInfo.isManufacturer("motorola");
    }

    public static boolean isSamsung() {
        return DeviceInfo.isManufacturer("samsung");
    }

    public static boolean isZte() {
        // Matches on either the manufacturer or the model string.
        return DeviceInfo.isManufacturer("zte") || DeviceInfo.isModel("zte");
    }

    public static boolean isHisense() {
        return DeviceInfo.isManufacturer("hisense");
    }

    public static boolean isHtc() {
        return DeviceInfo.isManufacturer("htc");
    }

    public static boolean isHuawei() {
        return DeviceInfo.isManufacturer("huawei");
    }

    public static boolean isKTouch() {
        return DeviceInfo.isManufacturer("k-touch")
                || DeviceInfo.isModel("k-touch");
    }

    public static boolean isLenovo() {
        return DeviceInfo.isManufacturer("lenovo");
    }
}
