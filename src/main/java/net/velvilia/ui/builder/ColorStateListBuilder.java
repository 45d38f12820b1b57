/*
 * Collects up to ten color and state-set pairs in fixed arrays and turns them into a
 * ColorStateList, keeping insertion order, which is the order the list checks states in.
 */
package net.velvilia.ui.builder;

import android.content.res.ColorStateList;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;

import net.velvilia.util.LogUtil;

public class ColorStateListBuilder {
    ArrayList<Pair<Integer, int[]>> entries = new ArrayList<Pair<Integer, int[]>>();

    private int[] colors = new int[10];
    private int[][] stateSets = new int[10][];

    private int count = 0;

    public ColorStateListBuilder() {
    }

    /**
     * With no entries this returns null rather than an empty list; otherwise only the first count
     * slots are copied, so unused slots never reach the list.
     */
    public ColorStateList build() {
        if (count <= 0)
            return null;

        int[][] sets = new int[count][];
        for (int i = 0; i < count; ++i) {
            sets[i] = stateSets[i];
        }
        ColorStateList list = new ColorStateList(sets, Arrays.copyOf(colors, count));
        return list;
    }

    /**
     * A null color is ignored; the states array is stored as given, not copied.
     */
    public void add(Integer color, int ... states) {
        if (color == null)
            return;
        // An eleventh add is only logged and dropped, so the entry is lost.
        if (count >= 10) {
            LogUtil.warn("max color num is 10");
            return;
        }

        colors[count] = color;
        stateSets[count] = states;

        ++count;
    }
}
