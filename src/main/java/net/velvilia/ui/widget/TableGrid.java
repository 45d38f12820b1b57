/*
 * Places views in a TableLayout grid, filling each row left to right up to the column count before
 * opening a new row. Rows share the height equally and cells share the row width. The light gray
 * background shows through the spacing as grid lines. Each view gets its zero-based add order as
 * its tag and the shared GridClickListener.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.ui.builder.Layouts;

public class TableGrid extends TableLayout {
	private int horSpace = 1;
	private int verSpace = 1;
	private int columns = 2;
	private int cellWidth = -1;
	private int cellHeight = -1;
	private final List<TableRow> rows = new ArrayList<TableRow>();
	/**
	 * Starts at -1 and is incremented before use, so the first view's tag is 0.
	 */
	private int itemCount = -1;
	private View.OnClickListener clickListener = new GridClickListener(this);
	ItemClickListener itemClickListener;

	public TableGrid(Context context) {
		super(context);
		this.setBackgroundColor(Color.LTGRAY);
	}

	public void addItem(View view) {
		Context context = getContext();
		itemCount++;
		Layouts.forView(view).setPadding(cellWidth, cellHeight);
		view.setOnClickListener(clickListener);
		view.setTag(itemCount);

		TableRow row;
		// With 2 columns, 5 views give rows of 2, 2 and 1; the first row gets no top margin and
		// the first cell of a row no left margin, so spacing falls only between cells.
		if (rows.isEmpty()
				|| rows.get(rows.size() - 1).getChildCount() == this.columns) {
			row = new TableRow(context);
			addView(row, Layouts.rowParams().fillWidthAlias().setHeight(0)
					.setWeight(1f)
					.setMargins(0, rows.isEmpty() ? 0 : verSpace, 0, 0)
					.build());
			rows.add(row);
		} else {
			row = rows.get(rows.size() - 1);
		}

		row.addView(view, Layouts.cellParams().setWidth(0).setWeight(1f)
				.fillHeight()
				.alignParentBottom()
				.setMargins((row.getChildCount() == 0) ? 0 : horSpace, 0, 0, 0)
				.getParams());
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setHorSpace(int horSpace) {
		this.horSpace = horSpace;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setSpace(int width) {
		this.setVerSpace(width);
		this.setHorSpace(width);
	}

	public void setVerSpace(int verSpace) {
		this.verSpace = verSpace;
	}
}
