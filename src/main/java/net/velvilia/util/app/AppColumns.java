/*
 * Marker interface adding nothing beyond the standard BaseColumns column names.
 */
package net.velvilia.util.app;

import android.provider.BaseColumns;

public interface AppColumns extends BaseColumns {
}
