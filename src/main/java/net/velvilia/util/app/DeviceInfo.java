/*
 * Answers questions about the running device: SDK level, build model, manufacturer and brand, plus
 * values reached by reflection from hidden platform classes (system properties and internal bool
 * resources). The manufacturer and model checks use a case-insensitive substring match, while
 * manufacturerEquals and isBrand need the whole string to match.
 */
package net.velvilia.util.app;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import net.velvilia.util.ClassInvoker;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.StringUtils;

public class DeviceInfo {

	/**
	 * sdkInt and apiLevel below hold this same value under other names.
	 */
	public final static int sdkVersion = android.os.Build.VERSION.SDK_INT;
	public final static int sdkInt = sdkVersion;
	public final static int apiLevel = sdkVersion;

	public static Integer getInternalBoolId(String name) {
		return (Integer) ReflectUtil.getStaticField("com.android.internal.R$bool", name);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static boolean propertyEquals(String properity, String value) {
		return isPropertyEqual(properity, value);
	}

	public static boolean isPropertyEqual(String properity, String value) {
		return StringUtils.isEqual(getSystemProperty(properity), value);
	}

	/**
	 * Returns the value of a hidden system bool resource.
	 * 
	 * @param resourceName
	 *            The hidden api name of the bool to get.
	 * @param defValue
	 *            If resource not exists, return this instead.
	 * @return Returns the resulting bool.
	 */
	public static boolean getInternalBool(String resourceName, boolean defValue) {
		// A null id returns defValue without reading Resources.
		Integer id = getInternalBoolId(resourceName);
		return null != id ? Resources.getSystem().getBoolean(id) : defValue;
	}

	public static String getSystemProperty(String name) {
		return getSystemProperty(name, null);
	}

	/**
	 * Retrieves the value String of the system property with the given name.
	 */

	public static String getSystemProperty(String name, String defValue) {
		// Calls the hidden SystemProperties.get(String, String) by reflection; any Throwable, such
		// as a missing class or method, yields defValue.
		try {
			ClassInvoker invoker = ClassInvoker.forName("android.os.SystemProperties");
			return (String) invoker.invoke("get", new Class[] { String.class,
					String.class }, name, defValue);
		} catch (Throwable th) {
			return defValue;
		}
	}

	public static boolean manufacturerContains(String what) {
		return containsIgnoreCase(Build.MANUFACTURER, what);
	}

	/**
	 * Both non-null: a substring test after lowercasing in the default locale, so "AbcDef"
	 * contains "cde". Exactly one null: false. Both null: true, because str != what is then false.
	 */
	private static boolean containsIgnoreCase(String str, String what) {
		boolean bRet = true;

		if (null != str && null != what) {
			if (str.toLowerCase(Locale.getDefault()).indexOf(
					what.toLowerCase(Locale.getDefault())) >= 0) {
				bRet = true;
			} else {
				bRet = false;
			}
		} else if (str != what) {
			bRet = false;
		}
		return bRet;
	}

	public static boolean manufacturerEquals(String what) {
		return StringUtils.isEqualIgnoreCase(Build.MANUFACTURER, what);
	}

	public static boolean isManufacturer(String what) {
		return manufacturerContains(what);
	}

	public static boolean isBrand(String brand) {
		return StringUtils.isEqualIgnoreCase(Build.BRAND, brand);
	}

	public static boolean isModel(String what) {
		return modelContains(what);
	}

	public static boolean modelContains(String what) {
		return containsIgnoreCase(Build.MODEL, what);
	}
}
