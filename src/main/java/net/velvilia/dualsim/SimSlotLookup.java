/*
 * Looks up rows of the SIM-info content provider, trying the telephony/siminfo URI first and the
 * bare siminfo URI second. querySlot returns the _id of the row whose slot column matches its
 * argument, and querySlotByIccId returns the slot of the row whose icc_id matches. resolveSlot
 * prefers the ICC id lookup and falls back to querySlot, and any negative result is reported as
 * -1.
 */
package net.velvilia.dualsim;

import android.net.Uri;

import net.velvilia.util.database.QueryBuilder;

public class SimSlotLookup {
	public static int querySlot(int simId) {
		int slot = QueryBuilder.from(Uri.parse("content://telephony/siminfo"), "_id").where("slot", simId).valueOr(-1);
		if (slot < 0) {
			slot = QueryBuilder.from(Uri.parse("content://siminfo"), "_id").where("slot", simId).valueOr(-1);
		}
		// Retries once with -1 when a positive id finds nothing, for example querySlot(1) falls
		// through to querySlot(-1); that nested call cannot recurse again because -1 fails the
		// simId > 0 test.
		if (slot < 0 && simId > 0) {
			slot = querySlot(-1);
		}
		return slot;
	}

	public static int resolveSlot(int simId, String subscriberId) {
		int defaultSimId = 0;
		if (simId > 0) {
			defaultSimId = 1;
		}
		int simSlot = subscriberId != null ? querySlotByIccId(subscriberId) : -1;
		if (simSlot < 0) {
			simSlot = querySlot(defaultSimId);
		}
		return simSlot < 0 ? -1: simSlot;
	}

	public static int querySlotByIccId(String subscriberId) {
		int simSlot = QueryBuilder.from(Uri.parse("content://telephony/siminfo"), "slot").where("icc_id", subscriberId).valueOr(-1);
		if (simSlot < 0) {
			simSlot = QueryBuilder.from(Uri.parse("content://siminfo"), "slot").where("icc_id", subscriberId).valueOr(-1);
		}
		return simSlot;
	}
}
