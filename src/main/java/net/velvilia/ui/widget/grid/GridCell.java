/*
 * Holds a grid cell's view and one layout params object, full width and wrap-content height, that
 * the adapter sets on the view after every bind, so bindCell may adjust it.
 */
package net.velvilia.ui.widget.grid;

import android.view.View;
import android.widget.AbsListView;

/**
 * One cell of a GridListView: its view and the layout params applied to it after each bind.
 */
public class GridCell {
	public final View view;
	public final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
			AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

	GridCell(View view) {
		this.view = view;
	}
}
