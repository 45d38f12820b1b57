/*
 * Maps an MMS MIBenum charset code to a Java charset name through CharacterSets, falling back to a
 * given default.
 */
package net.velvilia.sms;

import com.google.android.mms.pdu.CharacterSets;

import java.io.UnsupportedEncodingException;

/**
 * 彩信字符集(MIBenum)转为Java字符集名
 */
public class CharsetUtils {
	/**
	 * @param mibEnum  彩信中的字符集编号, 0 表示未指定
	 * @param defaultName 未指定或不认识时使用
	 */
	public static String charsetName(int mibEnum, String defaultName) {
		if (mibEnum == CharacterSets.ANY_CHARSET) {
			return defaultName;
		}
		try {
			// An unknown code makes getMimeName throw, which turns into the default.
			return CharacterSets.getMimeName(mibEnum);
		} catch (UnsupportedEncodingException e) {
			return defaultName;
		}
	}
}
