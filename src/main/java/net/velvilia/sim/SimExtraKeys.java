/*
 * One shared constant so the intent reader and the SMS column writer agree on the name.
 */
package net.velvilia.sim;

/**
 * Key under which a received SMS carries its SIM: read as an intent extra and written as the SMS
 * column of the same name.
 */
public class SimExtraKeys {
	public static final String KEY = "sim_id";
}
