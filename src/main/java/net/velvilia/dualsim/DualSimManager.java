/*
 * Picks one SIM provider for the device and holds the two card labels the rest of the app shows.
 * detect runs from the static initializer. It resets the labels and count, reads the on/off switch
 * from a preferences file, and tries each candidate provider in array order until one initializes.
 * It then takes labels from the two network operators when they map to different names, and
 * finally lets labels saved by setSim1Label or setSim2Label override them. All state is static and
 * shared, so the getters reflect the latest detect call.
 */
package net.velvilia.dualsim;

import android.content.Context;

import net.velvilia.sim.AsusSimAdapter;
import net.velvilia.sim.DefaultSimAdapter;
import net.velvilia.sim.DialingModeSmsSender;
import net.velvilia.sim.DualSimTelephony;
import net.velvilia.sim.ExtPhoneSimAdapter;
import net.velvilia.sim.GeminiSmsSender;
import net.velvilia.sim.LinkIdSmsSender;
import net.velvilia.sim.MSimSmsSender;
import net.velvilia.sim.NullSmsSender;
import net.velvilia.sim.PhoneConstantsSimAdapter;
import net.velvilia.sim.SimCardIdAdapter;
import net.velvilia.sim.SimIdSmsSender;
import net.velvilia.sim.SimSubscriptionTelephony;
import net.velvilia.sim.SlotIdSmsSender;
import net.velvilia.sim.SlotTelephony;
import net.velvilia.sim.SubscriptionIdSimTelephony;
import net.velvilia.sim.SubscriptionSimAdapter;
import net.velvilia.sim.SubscriptionSmsSender;
import net.velvilia.util.LogUtil;
import net.velvilia.util.PrefsStore;
import net.velvilia.util.SimUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

/**
 * Holds the SIM adapter and card labels chosen when the class loads (detect repeats the choice).
 */
public class DualSimManager {
    /**
     * User switch read from "dual.enable", defaulting to true; it only counts together with a
     * detected adapter, as isDualSimEnabled shows.
     */
    private static boolean dualEnabled = true;
    /**
     * Stays null when no candidate initialized; hasDualSim and every readiness check test it.
     */
    private static SimProvider adapter = null;
    /**
     * Taken from the chosen provider's getSimCount, so it ranges from 0 to 2; it stays 0 when
     * nothing was detected.
     */
    private static int simCount = 0;

    // 按顺序逐个尝试，第一个检测成功的适配器生效
    private static SimProvider[] newAdapters() {
        // Builds new instances on every call because initialize caches its result per instance;
        // fresh objects let a repeated detect run checkSupport again.
        return new SimProvider[]{
            new SubscriptionSimAdapter(),
            new SubscriptionIdSimTelephony(),
            new SimSubscriptionTelephony(),
            new AsusSimAdapter(),
            new DefaultSimAdapter(),
            new SimCardIdAdapter(),
            new PhoneConstantsSimAdapter(),
            new ExtPhoneSimAdapter(),
            new DialingModeSmsSender(),
            new MSimSmsSender(),
            new LinkIdSmsSender(),
            new SlotIdSmsSender(),
            new SimIdSmsSender(),
            new GeminiSmsSender(),
            new NullSmsSender(),
            new DualSimTelephony(),
            new SlotTelephony(),
            new SubscriptionSmsSender(),
        };
    }

    /**
     * 配置文件名称
     */
    private static String prefsFile = "dual_name_file";

    /**
     * 卡名称在配置文件里存储的key
     */
    private static String keyName1 = "dual.name.a";
    private static String keyName2 = "dual.name.b";
    static String sim1Label = "卡1";
    static String sim2Label = "卡2";
    static {
        detect();
    }

    /**
     * Runs when the class loads. Calling it again repeats the detection with fresh adapters and
     * column sets, for example once the providers are in place.
     */
    public static void detect() {
        // Reset first so a repeated detect does not keep labels or a count from an earlier
        // adapter.
        sim1Label = "卡1";
        sim2Label = "卡2";
        simCount = 0;
        PrefsStore store = PrefsStore.of(prefsFile);
        dualEnabled = store.getBoolean("dual.enable", true);
        adapter = detectAdapter(AppContext.getApplicationContext());
        if (adapter != null) {
            // 两张卡的运营商不同时用运营商名称作为卡名称
            String s1 = DualSimManager.getCarrierName(adapter.operator1);
            String s2 = DualSimManager.getCarrierName(adapter.operator2);
            // Carrier labels are used only when both are known and differ. If both operators map
            // to the same label, the defaults stay, because identical labels could not tell the
            // cards apart.
            if (SimUtil.allNotNull(s1, s2) && !StringUtils.isEqual(s1, s2)) {
                sim1Label = s1;
                sim2Label = s2;
            }
        }

        // Saved labels win over both the defaults and the carrier names; the current value is only
        // the fallback when no key is stored.
        sim1Label = store.getString(keyName1, sim1Label);
        sim2Label = store.getString(keyName2, sim2Label);
    }

    /**
     * Reloads the column snapshots before building candidates, so each field check sees the
     * current providers. If that step throws, the candidate list is empty and the result is null.
     */
    private static SimProvider detectAdapter(Context context) {
        SimProvider[] adapters;
        try {
            SimProvider.loadColumns();
            adapters = newAdapters();
        } catch (Throwable e) {
            LogUtil.warn(e);
            adapters = new SimProvider[0];
        }
        // The first candidate whose initialize returns true wins, so the order in newAdapters sets
        // priority. An exception from one candidate is logged and the next one is tried.
        for (SimProvider adapter : adapters) {
            try {
                if (adapter.initialize(context)) {
                    simCount = adapter.getSimCount();
                    LogUtil.d("成功检测双卡", adapter.getClass().getName());

                    return adapter;
                }
            } catch (Throwable e) {
                LogUtil.warn(e);
            }
        }

        LogUtil.d("没有检测到双卡");

        return null;
    }

    /**
     * Checks the second card's value before the first. For example, with call values "0" and "1",
     * the address "1" returns sim2Label. A null or unmatched address returns an empty string.
     */
    public static String getCallSimLabel(String simAddress) {
        if (simAddress != null) {
            if (StringUtils.isEqual(adapter.callField.secondValue, simAddress)) {
                return sim2Label;
            }
            else if (StringUtils.isEqual(adapter.callField.firstValue, simAddress)) {
                return sim1Label;
            }
        }

        return "";
    }

    /**
     * 根据运营商代码返回运营商名称，未知时返回 {@code null}
     */
    public static String getCarrierName(String operator) {
        // Maps only the listed codes to fixed labels. Any other code, including null, gives null,
        // which makes detect keep the default labels.
        if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
            return "移动卡";
        }

        if ("46001".equals(operator)) {
            return "联通卡";
        }

        if ("46003".equals(operator)) {
            return "电信卡";
        }

        return null;
    }

    /**
     * Null or empty labels are ignored. The label is saved under keyName1 so the next detect still
     * applies it after resetting the defaults.
     */
    public static void setSim1Label(String label) {
        if (StringUtils.notEmpty(label)) {
            PrefsStore.of(prefsFile).save(keyName1, label);
            sim1Label = label;
        }
    }

    /**
     * 获取双卡开关是否开启且检测到了双卡适配
     *
     * @return 开启且已检测到则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean isDualSimEnabled() {
        // The switch alone is not enough; without a detected adapter this returns false.
        return dualEnabled && adapter != null;
    }

    /**
     * 设置卡2的名称
     *
     * @param label 卡2的名称
     */
    public static void setSim2Label(String label) {
        if (StringUtils.notEmpty(label)) {
            PrefsStore.of(prefsFile).save(keyName2, label);
            sim2Label = label;
        }
    }

    /**
     * 获取设备是否有双卡
     */
    public static boolean hasDualSim() {
        return adapter != null;
    }

    public static SimProvider getAdapter() {
        return adapter;
    }

    /**
     * Returns a new array on each call, so changing it does not alter the stored labels.
     */
    public static String[] getSimLabels() {
        return new String[]{sim1Label, sim2Label};
    }

    public static String getSim2Label() {
        return sim2Label;
    }

    public static boolean hasTwoSimCards() {
        // The count is taken once at detection time and is not refreshed until detect runs again.
        return adapter != null && simCount == 2;
    }

    /**
     * True only when the switch is on, an adapter exists, and both slots were counted.
     */
    public static boolean isDualSimReady() {
        return isDualSimEnabled() && hasTwoSimCards();
    }

    public static String getSim1Label() {
        return sim1Label;
    }

    /**
     * Same matching as getCallSimLabel, but against the SMS column values: second card first, an
     * empty string when nothing matches.
     */
    public static String getSmsSimLabel(String simAddress) {
        if (simAddress != null) {
            if (StringUtils.isEqual(adapter.smsField.secondValue, simAddress)) {
                return sim2Label;
            }
            else if (StringUtils.isEqual(adapter.smsField.firstValue, simAddress)) {
                return sim1Label;
            }
        }

        return "";
    }
}
