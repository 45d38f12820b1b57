/*
 * Empty interface exposing the BaseColumns constants _ID and _COUNT to implementers.
 */
package net.velvilia.util.app;

import android.provider.BaseColumns;

public interface BaseColumnsHolder extends BaseColumns {

}
