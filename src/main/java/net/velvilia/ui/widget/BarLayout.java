/*
 * Vertical stack of horizontal rows; addItem places each view in the current row, opening a row
 * first if none exists.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import net.velvilia.util.app.AppContext;

/**
 * Rows of cells that share their row's width equally. newRow opens the row that addItem fills;
 * cells after the first in a row keep horSpace dp to their left.
 */
public class BarLayout extends LinearLayout {
	/**
	 * Values are in dp and are read when newRow or addItem runs, so a change affects only rows and
	 * cells made afterwards.
	 */
	private int rowHeight = 50;
	private int horSpace = 0;
	private LinearLayout row;
	private int itemViewCount = 0;

	public BarLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void clear() {
		removeAllViews();
		// Dropping the row reference makes the next addItem open a fresh row instead of adding to
		// a row that was removed.
		row = null;
		itemViewCount = 0;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public void setHorSpace(int horSpace) {
		this.horSpace = horSpace;
	}

	public void newRow() {
		// Every call adds a new row, even when the current row is still empty.
		row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, AppContext.dp(rowHeight)));
	}

	public void addItem(View view) {
		if (row == null) {
			newRow();
		}
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		// Width 0 with weight 1 shares the space left after margins: on a 300dp row with horSpace
		// 4 and three cells, 8dp of margin leaves 292dp, about 97dp per cell.
		params.leftMargin = row.getChildCount() == 0 ? 0 : AppContext.dp(horSpace);
		row.addView(view, params);
		// Counts views across all rows; only clear resets the count.
		itemViewCount++;
	}

	public int getItemViewCount() {
		return itemViewCount;
	}
}
