/*
 * Debug menu page for dual-SIM support. When a provider was detected, setupLayout lists each
 * slot's operator code with its label, slot availability and both field pairs, followed by dial
 * and SMS actions; the dump actions are added in every case. onEvent finds the tapped item by its
 * title text, so titles here and in setupLayout must stay identical. The dump actions log class,
 * service and column descriptions through reflection and query helpers.
 */
package net.velvilia.dualsim;

import android.content.Context;
import android.os.IBinder;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;

import com.android.internal.telephony.ISms;

import java.util.Collections;

import net.velvilia.sms.MessageStore;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.list.MenuPage;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.util.DateUtil;
import net.velvilia.util.LogUtil;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.app.ServiceManagerHelper;
import net.velvilia.util.app.SmsUris;
import net.velvilia.util.database.QueryBuilder;

/**
 * 双卡测试界面
 */
public class SimTestActivity extends MenuPage {
    public static String sim1Number = "13000000001";
    public static String sim2Number = "13000000002";

    static {
        // 测试时卡1也使用卡2的号码
        sim1Number = sim2Number;
    }

    /**
     * Opens the page by handing a new instance to ContainerLauncher.
     */
    public static void launch(Context context) {
        ContainerLauncher.start(context, new SimTestActivity());
    }

    @Override
    protected void setupLayout(Context context, LinearLayout layout) {
        super.setupLayout(context, layout);

        TitleBar title = getTopBar();
        title.setTitle("双卡测试");
        title.showBack();

        // Reads the shared provider; null means detect found no working candidate.
        SimProvider adapter = DualSimManager.getAdapter();
        if (adapter == null) {
            addItem("不是双卡手机");
        } else {
            String s = adapter.getNetworkOperator(0);
            // A null carrier name is concatenated as the text "null". A null operator code shows
            // the same way.
            addItem("网络1", s + DualSimManager.getCarrierName(s));

            s = adapter.getNetworkOperator(1);
            addItem("网络2", s + DualSimManager.getCarrierName(s));

            addItem("Sim卡可用1", adapter.isSimSupported(0) ? "是" : "否");
            addItem("Sim卡可用2", adapter.isSimSupported(1) ? "是" : "否");

            // Each field shows as name(first,second), after initialize has adjusted the values.
            addItem("短信字段", adapter.getSmsField().toString());
            addItem("通话记录字段", adapter.getCallField().toString());
            addDivider();

            addItem("卡1拨号");
            addItem("卡2拨号");
            addItem("卡1发短信");
            addItem("卡2发短信");
        }

        addItem("打印短信字段");
        addItem("打印通话记录字段");
        addDivider();

        addItem("打印phone服务");
        addItem("打印isms服务");
        addItem("打印TelMgr");
        addItem("打印SmsMgr");
        update();
    }

    @Override
    public void onEvent(MenuItem item) {
        // The adapter may be null, but the items that use it are only added when it is non-null.
        SimProvider adapter = DualSimManager.getAdapter();
        if (item.isTitle("打印TelMgr")) {
            ReflectUtil.printClassByName(TelephonyManager.class.getName());
        } else if (item.isTitle("打印SmsMgr")) {
            ReflectUtil.printClassByName(SmsManager.class.getName());
        } else if (item.isTitle("打印phone服务")) {
            ReflectUtil.printService("phone");
        } else if (item.isTitle("打印isms服务")) {
            try {
                ReflectUtil.printService("isms");

                // After logging the service, also wraps its binder in an ISms proxy and prints the
                // proxy's concrete class; any failure is logged.
                IBinder binder = ServiceManagerHelper.getService("isms");
                ISms isms = ISms.Stub.asInterface(binder);
                ReflectUtil.printClass(isms.getClass());
            } catch (Throwable e) {
                LogUtil.warn(e);
            }
        } else if (item.isTitle("打印短信字段")) {
            LogUtil.d(QueryBuilder.from(SmsUris.sms).describeColumns());
        } else if (item.isTitle("打印通话记录字段")) {
            LogUtil.d(QueryBuilder.from(CallLog.Calls.CONTENT_URI).describeColumns());
        } else if (item.isTitle("卡1拨号")) {
            // The final argument is the slot index passed on to putSimSlotExtra.
            adapter.callNumber(getActivity(), sim1Number, 0);
        } else if (item.isTitle("卡2拨号")) {
            adapter.callNumber(getActivity(), sim1Number, 1);
        } else if (item.isTitle("卡1发短信")) {
            // The first argument picks the slot (0 or 1), and the timestamp in the text tells the
            // test sends apart.
            MessageStore.sendToThreadWithType(0, MessageStore.threadIdFor(sim1Number), Collections.singleton(sim1Number), "HelloA " + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
        } else if (item.isTitle("卡2发短信")) {
            MessageStore.sendToThreadWithType(1, MessageStore.threadIdFor(sim1Number), Collections.singleton(sim1Number), "HelloB " + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
        }
    }
}
