/*
 * Base for one way of driving a dual-SIM device. Subclasses set a call-log column and an SMS
 * column with per-card values, report whether the method applies, and supply per-slot sending,
 * operator and dial-intent details. initialize runs the check once per instance and keeps the
 * provider only when both columns exist in the shared column sets. It then replaces the default
 * per-card values with those found in stored data, or the last saved ones, and reads both
 * operators. The adjusted field pair is later used to tag outgoing rows, map rows back to a slot,
 * and place calls.
 */
package net.velvilia.dualsim;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;

import com.android.internal.telephony.ISms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.velvilia.sms.SmsRecord;
import net.velvilia.sms.MessageStore;
import net.velvilia.util.LogUtil;
import net.velvilia.util.PrefsStore;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.SimUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.ToastUtil;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.AppProviderUris;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.app.SmsUris;
import net.velvilia.util.database.Condition;
import net.velvilia.util.database.QueryBuilder;

/**
 * 双卡适配提供者
 */
public abstract class SimProvider {
    protected SimFieldInfo smsField;
    protected SimFieldInfo callField;
    /**
     * Null means not yet checked; after the first initialize it stays fixed for this instance,
     * even when the check failed.
     */
    protected Boolean supported = null;
    protected Context context;

    /**
     * Operator codes for slots 0 and 1, read at the end of a successful initialize; DualSimManager
     * turns them into labels.
     */
    String operator1, operator2;

    public SimFieldInfo getCallField() {
        return callField;
    }

    /**
     * The column sets are read when the class loads, and again by each DualSimManager.detect.
     * Every field check below tests against these snapshots; a missing provider or permission
     * gives an empty set.
     */
    protected static Set<String> callLogFields;
    protected static Set<String> smsFields;
    protected static Set<String> commonFields;

    static {
        loadColumns();
    }

    static void loadColumns() {
        callLogFields = QueryBuilder.from(CallLog.Calls.CONTENT_URI).columnsSafe();
        smsFields = QueryBuilder.from(SmsUris.sms).columnsSafe();
        // The app provider's columns decide which keys prepareValues and prepareIntentValues keep.
        commonFields = QueryBuilder.from(AppProviderUris.CONTENT_URI).columnsSafe();
    }

    public SimFieldInfo getSmsField() {
        return smsField;
    }

    /**
     * Writes only when the SMS table has the column, so rows never get a column the store lacks.
     */
    protected static void putStringIfSmsField(ContentValues values, String name, String value) {
        if (smsFields.contains(name)) {
            values.put(name, value);
        }
    }

    protected static void putLongIfSmsField(ContentValues values, String name, long value) {
        if (smsFields.contains(name)) {
            values.put(name, value);
        }
    }

    public void putSmsAddress(ContentValues values, int simIdx) {
        // Any index of 0 or below selects the first card's value and anything above selects the
        // second; for example -1 gives the first.
        String value = simIdx <= 0 ? smsField.firstValue : smsField.secondValue;
        putStringIfSmsField(values, smsField.name, value);
    }

    public void readIntentAddress(Intent intent, ContentValues values) {
        // Copies the card marker from the intent extras under the column name; when it is absent,
        // values are left untouched.
        String value = Condition.of(intent).getString(smsField.name, null);
        if (value != null) {
            values.put(smsField.name, value);
        }
    }

    public void prepareValues(ContentValues values, int simIdx) {
        putSmsAddress(values, simIdx);

        // Iterates over a copy of the keys so removals do not change the set being looped over.
        // Keys missing from commonFields are dropped, including the card marker just added if that
        // column is absent there.
        Set<String> keys = new HashSet<String>(values.keySet());
        for (String key : keys) {
            if (!commonFields.contains(key)) {
                values.remove(key);
            }
        }
    }

    public void prepareIntentValues(Intent intent, ContentValues values) {
        readIntentAddress(intent, values);

        Set<String> keys = new HashSet<String>(values.keySet());
        for (String key : keys) {
            if (!commonFields.contains(key)) {
                values.remove(key);
            }
        }
    }

    /**
     * initialize also requires both fields to be non-null after this returns, so the subclass must
     * set them here or earlier.
     */
    protected abstract boolean checkSupport();

    public boolean initialize(Context context) {
        this.context = context;

        // 只在首次调用时检测
        if (supported == null) {
            try {
                // Short-circuits: a failed checkSupport skips the column tests. The column tests
                // still matter for fields assigned without the init helpers, which filter by
                // column themselves.
                supported = checkSupport()
                        && SimUtil.allNotNull(callField, smsField)
                        && smsFields.contains(smsField.name) && callLogFields.contains(callField.name);
                if (supported) {
                    LogUtil.d("smsField: ", smsField.name, smsField.firstValue, smsField.secondValue);
                    LogUtil.d("callField: ", callField.name, callField.firstValue, callField.secondValue);

                    // The field values are adjusted before the network operators are read, so those
                    // reads see the final values.
                    loadSmsFields();
                    loadCallFields();

                    LogUtil.d("adjust smsField: ", smsField.name, smsField.firstValue, smsField.secondValue);
                    LogUtil.d("adjust callField: ", callField.name, callField.firstValue, callField.secondValue);

                    operator1 = getNetworkOperator(0);
                    operator2 = getNetworkOperator(1);
                }
            } catch (Throwable e) {
                // Any exception, including one from the value loading or operator reads, marks
                // this instance as unsupported for good; detect builds new instances to retry.
                supported = false;
            }
        }

        return supported;
    }

    /**
     * Only the first call that matches an existing column takes effect, so subclasses should try
     * their preferred columns first. A column missing from the call log leaves the field null.
     */
    protected void initCallField(String field, int firstValue, int secondValue) {
        if (callField == null && callLogFields.contains(field)) {
            callField = new SimFieldInfo(field, firstValue, secondValue);
        }
    }

    protected void initCallField(String field, String firstValue, String secondValue) {
        if (callField == null && callLogFields.contains(field)) {
            callField = new SimFieldInfo(field, firstValue, secondValue);
        }
    }

    protected void initSmsField(String field, int firstValue, int secondValue) {
        if (smsField == null && smsFields.contains(field)) {
            smsField = new SimFieldInfo(field, firstValue, secondValue);
        }
    }

    protected void initSmsField(String field, String firstValue, String secondValue) {
        if (smsField == null && smsFields.contains(field)) {
            smsField = new SimFieldInfo(field, firstValue, secondValue);
        }
    }

    /**
     * Returns the column's distinct values without "-1", sorted as strings; for example
     * {"2","-1","1"} becomes ["1","2"]. Because the sort is textual, "10" sorts before "9".
     */
    private static ArrayList<String> querySortedValues(Uri uri, String field) {
        ArrayList<String> list = new ArrayList<String>();
        Set<String> set = QueryBuilder.from(uri, field).distinctValues(false);
        set.remove("-1");
        for (String s : set) {
            list.add(s);
        }

        Collections.sort(list);
        return list;
    }

    protected void loadCallFields() {
        ArrayList<String> list = querySortedValues(CallLog.Calls.CONTENT_URI, callField.name);

        // With exactly two distinct stored values, they replace the defaults unless both defaults
        // already appear, and the pair is saved under "dual". Any other count (0, 1, 3 or more)
        // falls back to the saved pair, or the defaults if none was saved.
        if (list.size() == 2) {
            if (!list.contains(callField.firstValue) || !list.contains(callField.secondValue)) {
                callField.firstValue = list.get(0);
                callField.secondValue = list.get(1);
            }

            if (SimUtil.allNotNull(callField.firstValue, callField.secondValue)) {
                PrefsStore store = PrefsStore.of("dual");
                store.put("call.first", callField.firstValue);
                store.put("call.second", callField.secondValue);
                store.commit();
            }
        } else {
            PrefsStore store = PrefsStore.of("dual");
            callField.firstValue = store.getString("call.first", callField.firstValue);
            callField.secondValue = store.getString("call.second", callField.secondValue);
        }
    }

    protected void loadSmsFields() {
        ArrayList<String> list = querySortedValues(SmsUris.sms, smsField.name);

        if (list.size() == 2) {
            // Unlike the call column, the two stored values always replace the defaults, in sorted
            // order. Defaults "2" and "1" with data {"1","2"} end up as first "1", second "2".
            smsField.firstValue = list.get(0);
            smsField.secondValue = list.get(1);

            if (SimUtil.allNotNull(smsField.firstValue, smsField.secondValue)) {
                PrefsStore store = PrefsStore.of("dual");
                store.put("sms.first", smsField.firstValue);
                store.put("sms.second", smsField.secondValue);
                store.commit();
            }
        } else {
            PrefsStore store = PrefsStore.of("dual");
            smsField.firstValue = store.getString("sms.first", smsField.firstValue);
            smsField.secondValue = store.getString("sms.second", smsField.secondValue);
        }
    }

    /**
     * Counts only slots 0 and 1, so the result is between 0 and 2.
     */
    public int getSimCount() {
        int simCount = 0;
        if (isSimSupported(0)) {
            simCount++;
        }

        if (isSimSupported(1)) {
            simCount++;
        }

        return simCount;
    }

    public abstract boolean isSimSupported(int simIdx);

    public abstract boolean sendMultipart(int simIdx, String destinationAddress, String scAddress,
                                          ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
                                          ArrayList<PendingIntent> deliveryIntents);

    /**
     * Tries the variant that takes the calling package first, then the older one without it. True
     * only means the reflective call returned without throwing; any throw is logged and gives
     * false.
     */
    protected static boolean sendMultipartSms(ISms smsManager, String destinationAddress, String scAddress,
                                              ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
                                              ArrayList<PendingIntent> deliveryIntents) {
        boolean ret = false;

        try {
            // 存在带调用方包名参数的 sendMultipartText 时通过反射调用
            Class[] argTypes = StringUtils.arrayOf(String.class, String.class, String.class, List.class, List.class, List.class);
            if (ReflectUtil.hasMethod(smsManager, "sendMultipartText", argTypes)) {
                ReflectUtil.invoke(smsManager, "sendMultipartText", argTypes,
                        AppContext.getPackageName(), destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
                ret = true;
            } else {
                ReflectUtil.invokeOrThrow(smsManager, "sendMultipartText", StringUtils.arrayOf(String.class, String.class, List.class, List.class, List.class),
                        destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
                ret = true;
            }
        } catch (Throwable e) {
            LogUtil.warn(e);
        }

        return ret;
    }

    protected abstract String getSubscriberId(int simIdx);

    public abstract String getNetworkOperator(int simIdx);

    @TargetApi(Build.VERSION_CODES.M)
    public void callNumber(Context context, String mobile, int simIdx) {
        if (StringUtils.notEmpty(mobile)) {
            // The runtime permission check applies only from API level M on. Without the
            // permission, a toast is shown and no call is placed.
            if (DeviceInfo.sdkInt >= Build.VERSION_CODES.M
                    && context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("没有获取打电话的权限");
            } else {
                try {
                    Uri uri = Uri.fromParts("tel", mobile, null);
                    Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                    // The new-task flag lets startActivity work from a context that is not an
                    // activity.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The subclass adds whatever extra selects the slot for its method.
                    putSimSlotExtra(callIntent, simIdx);
                    context.startActivity(callIntent);
                } catch (Throwable e) {
                    LogUtil.warn(e);
                }
            }
        }

    }

    protected abstract void putSimSlotExtra(Intent callIntent, int simIdx);

    public int matchSimForUri(Uri messageUri) {
        SmsRecord message = MessageStore.queryMessage(messageUri);
        // Returns 1 only when the stored message's subId equals the second card's value. A missing
        // message or any other value gives 0, so unknown rows count as the first card.
        if (message != null && smsField.secondValue.equals(message.subId)) {
            return 1;
        }

        return 0;
    }
}
