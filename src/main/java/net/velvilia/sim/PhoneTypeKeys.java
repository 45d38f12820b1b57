/*
 * One shared constant so the sender and reader of the extra use the same name.
 */
package net.velvilia.sim;

/**
 * Intent extra carrying the phone type that selects the SIM on phones addressed by phone type.
 */
public class PhoneTypeKeys {
	public static final String KEY = "phone_type";
}
