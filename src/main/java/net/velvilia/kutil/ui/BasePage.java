/*
 * Empty Fragment subclass; the deprecation warning suppressed is android.app.Fragment's.
 */
package net.velvilia.kutil.ui;

import android.app.Fragment;

@SuppressWarnings("deprecation")
public class BasePage extends Fragment {
}
