/*
 * Looks up the place a phone number belongs to and names it in Simplified Chinese, parsing with
 * China as the default region so local numbers need no +86.
 */
package net.velvilia.phonesdk;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.Locale;

import net.velvilia.util.LogUtil;

/**
 * Region of a phone number, from libphonenumber's offline geocoder. Numbers without a country code
 * are read as Chinese ones; an unknown number gives "".
 */
public class PhoneArea {

    public static String getArea(String number) {
        // Null or empty input gives "" without calling the library.
        if (number == null || number.length() == 0) {
            return "";
        }
        try {
            Phonenumber.PhoneNumber phone = PhoneNumberUtil.getInstance().parse(number, "CN");
            return PhoneNumberOfflineGeocoder.getInstance()
                    .getDescriptionForNumber(phone, Locale.SIMPLIFIED_CHINESE, "CN");
        } catch (Throwable e) {
            LogUtil.debug("PhoneArea", number, e);
            return "";
        }
    }

    public static String queryArea(String number) {
        return getArea(number);
    }
}
