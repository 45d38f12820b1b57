/*
 * Callback for a clicked grid cell, given its view and zero-based position.
 */
package net.velvilia.ui.widget;

import android.view.View;

public interface ItemClickListener {
	public void onItemClick(View v, int position);
}
