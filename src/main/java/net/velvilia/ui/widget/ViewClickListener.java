/*
 * Callback for ItemList rows, given the row view and its index.
 */
package net.velvilia.ui.widget;

import android.view.View;

/**
 * Receives the clicked row of an ItemList and its order of addition.
 */
public interface ViewClickListener {
	public void onViewClick(View v, int position);
}
