/*
 * Adapts SimProvider to the platform subscription APIs: SubscriptionManager.getSubId turns a slot
 * index into a subscription id, and that id selects the SmsManager and the operator and
 * subscriber-id calls made on the phone service by reflection. Incoming intents are mapped from a
 * slot or subscription extra back to slot 0 or 1. Each stored SMS also gets subscription and
 * subscriber-id columns through the putIfSmsField helpers.
 */
package net.velvilia.sim;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.util.LogUtil;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.database.Condition;

public class SubscriptionSimAdapter extends SimProvider {
	private int getSubIdForSlot(int simId) {
		int subIdForSlot = 0;
		try {
			// Takes the first element of the returned array. Any Throwable, such as a failed cast,
			// is logged and leaves 0, so a failed lookup maps to subscription 0.
			int[] subIds = (int[]) ReflectUtil.callStatic("android.telephony.SubscriptionManager", "getSubId", Integer.valueOf(simId));
			subIdForSlot = StringUtils.elementAt(subIds, 0);
		} catch (Throwable th) {
			LogUtil.warn(th);
		}
		return subIdForSlot;
	}

	private int getSlotIdForSub(int subId) {
		// A null answer becomes -1, which readIntentAddress then folds to slot 0.
		Integer num = (Integer) ReflectUtil.callStatic("android.telephony.SubscriptionManager", "getSlotId", Integer.valueOf(subId));
		return num == null ? -1 : num;
	}

	@Override
	public String getNetworkOperator(int simId) {
		// Both attempts fold simId to 0 or 1 first, so -1 asks for slot 0's subscription.
		String operator = (String) ReflectUtil.callServiceMethod("phone", "getNetworkOperatorForSubscription", Integer.valueOf(getSubIdForSlot(simId <= 0 ? 0 : 1)));
		// Later releases drop that method; there a manager created for the subscription answers.
		return operator != null ? operator : (String) ReflectUtil.invoke(ReflectUtil.callServiceMethod("phone", "createForSubscriptionId", Integer.valueOf(getSubIdForSlot(simId <= 0 ? 0 : 1))), "getNetworkOperator");
	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simId) {
		// Only the subscription extra holds the subscription id; the other four carry the raw slot
		// index.
		intent.putExtra("subscription", getSubIdForSlot(simId));
		intent.putExtra("simId", simId);
		intent.putExtra("simSlot", simId);
		intent.putExtra("slot", simId);
		intent.putExtra("phone", simId);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	public boolean sendMultipart(int simId, String address, String text, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		// checkSupport rejects devices below API 22, the level this factory needs. Anything thrown
		// by the send propagates, and true only means the call returned.
		SmsManager smsManagerForSubscriptionId = SmsManager.getSmsManagerForSubscriptionId(getSubIdForSlot(simId));
		smsManagerForSubscriptionId.sendMultipartTextMessage(address, text, parts, sentIntents, deliveryIntents);
		return true;
	}

	@Override
	public void putSmsAddress(ContentValues sms, int simId) {
		// Adds subscription and subscriber-id columns on top of the inherited slot fields. Each
		// stored SMS makes two getSubIdForSlot calls here, plus getSubscriberId, which resolves
		// the id again.
		super.putSmsAddress(sms, simId);
		this.putLongIfSmsField(sms, "sub_id", getSubIdForSlot(simId));
		this.putLongIfSmsField(sms, "subscription_id", getSubIdForSlot(simId));
		this.putStringIfSmsField(sms, "sim_imsi", getSubscriberId(simId));
	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues sms) {
		Condition fromIntent = Condition.fromIntent(intent);
		// A non-negative slot extra wins. Otherwise the subscription extra is turned back into a
		// slot, and a missing one (-1) or a null slot answer ends at slot 0 through the ≤ 0 fold.
		int simId = fromIntent.getInt("slot", -1);
		if (simId < 0) {
			simId = getSlotIdForSub(fromIntent.getInt("subscription", -1));
		}
		this.putSmsAddress(sms, simId <= 0 ? 0 : 1);
	}

	@Override
	public boolean isSimSupported(int simId) {
		// The phone service's getSimState gets the folded slot index here, not a subscription id
		// as the other service calls do.
		Integer state = (Integer) ReflectUtil.callServiceMethod("phone", "getSimState", simId <= 0 ? 0 : 1);
		return state != null && TelephonyManager.SIM_STATE_READY == state;
	}

	@Override
	protected String getSubscriberId(int simId) {
		return (String) ReflectUtil.callServiceMethod("phone", "getSubscriberId", getSubIdForSlot(simId));
	}

	@Override
	protected boolean checkSupport() {
		boolean isSupport = false;
		// Needs API 22+, SubscriptionManager, a per-subscription SmsManager factory and
		// getDeviceId(int). The subscription_id and sub_id columns are mapped to the subscription
		// ids resolved here, once, at check time.
		if (DeviceInfo.sdkInt < Build.VERSION_CODES.LOLLIPOP_MR1 || !ReflectUtil.hasClass("android.telephony.SubscriptionManager")
				|| !ReflectUtil.hasMethod(SmsManager.class, "getSmsManagerForSubscriptionId", int.class)
				|| !ReflectUtil.hasMethod(TelephonyManager.class.getName(), "getDeviceId", int.class)
				|| !ReflectUtil.hasMethod("android.telephony.SmsManager", "getSmsManagerForSubscriptionId", int.class)) {
		} else {
			// Call records use subscription_id and simid, while SMS records use sub_id plus three
			// slot-index columns; a failed lookup registers subscription 0 for that slot.
			initCallField("subscription_id", getSubIdForSlot(0), getSubIdForSlot(1));
			initCallField("simid", 0, 1);

			initSmsField("sub_id", getSubIdForSlot(0), getSubIdForSlot(1));
			initSmsField("sim_slot", 0, 1);
			initSmsField("phone_id", 0, 1);
			initSmsField("sim_id", 0, 1);
			isSupport = true;
		}
		return isSupport;
	}
}
