/*
 * Reports no dual-SIM support at all. checkSupport returns false, the operator and subscriber
 * queries return null, the SIM check and sending return false, putSimSlotExtra leaves intents
 * untouched, and reading an incoming address is left to SimProvider.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;

import java.util.ArrayList;

import net.velvilia.dualsim.SimProvider;

public class NullSmsSender extends SimProvider {
	@Override
	public String getNetworkOperator(int simid) { return  null; }


	@Override
	protected void putSimSlotExtra(Intent intent, int simid) {
	}

	@Override
	public boolean sendMultipart(int simid, String destAddr, String scAddr, ArrayList<String> list, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)  {
		return false;

	}


	@Override
	public void readIntentAddress(Intent intent, ContentValues v) {
		super.readIntentAddress(intent, v);
	}


	@Override
	public boolean isSimSupported(int simid) {
		return false;
	}

	@Override
	protected String getSubscriberId(int simid) {
		return null;
	}

	@Override
	protected boolean checkSupport() {
		return false;
	}
}
