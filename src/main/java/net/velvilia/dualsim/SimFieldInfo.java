/*
 * Pairs a provider column name with the two values that mark the first and second card in that
 * column. Values are stored as strings, so markers built from ints compare the same way as text
 * values; for example (name, 0, 1) stores "0" and "1", and getFirstInt and getSecondInt parse them
 * back with a caller-given default.
 */
package net.velvilia.dualsim;

import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.StringUtils;

/**
 * 双卡字段名及两张卡各自对应的取值
 */
public class SimFieldInfo {
    boolean valid = false;
    public String name;
    public String firstValue;
    public String secondValue;

    public SimFieldInfo() {
    }

    public SimFieldInfo(String aName, int first, int second) {
        name = aName;
        firstValue = String.valueOf(first);
        secondValue = String.valueOf(second);
    }

    public SimFieldInfo(String aName, String first, String second) {
        name = aName;
        firstValue = first;
        secondValue = second;
    }

    public int getFirstInt(int defVal) {
        return StringUtils.toInt(firstValue, defVal);
    }

    public int getSecondInt(int defVal) {
        return StringUtils.toInt(secondValue, defVal);
    }

    @Override
    public String toString() {
        // Produces name(first,second), which the test page shows as-is.
        return FastStringBuilder.concat(name, "(", firstValue, ",", secondValue, ")");
    }
}
