/*
 * Letter index bar for a ListView, fed by the list it builds. sort returns a new list with a
 * section item before each run of equal section keys, and records each letter together with that
 * section item's position. onDraw spreads the recorded letters along the bar, and onTouchEvent
 * turns a touch into a letter and scrolls the list to its stored position. Visibility changes are
 * not applied directly: they are posted through MainHandler and applied by applyVisibility, which
 * also notifies the VisibleChangeListener.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.velvilia.theme.ThemeColors;
import net.velvilia.util.MainHandler;
import net.velvilia.util.app.AppContext;

/**
 * Letter index beside a list. sort() orders the items and puts a section item (made by
 * findItemByChar) before each new section letter; touching a letter scrolls the list to its
 * section. The bar shows only for lists of at least minCount items, and reset() hides it for lists
 * in another order.
 */
public abstract class AlphaIndexView<T extends Searchable> extends View {
	private final ListView listView;
	/**
	 * letters and positions run in parallel: entry i is a section key and the index, in sort's
	 * result, of that key's section item.
	 */
	private final ArrayList<Character> letters = new ArrayList<Character>();
	private final ArrayList<Integer> positions = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private VisibleChangeListener visibleChangeListener;

	public AlphaIndexView(Context context, RelativeLayout container, ListView listView) {
		super(context);
		this.listView = listView;
		paint.setColor(ThemeColors.colorSubText);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(AppContext.dp(11));
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * The section item put before the items of letter ch.
	 */
	protected abstract T findItemByChar(char ch);

	public void setVisibleChangeListener(VisibleChangeListener listener) {
		this.visibleChangeListener = listener;
	}

	/**
	 * Sorts a copy of items with comparator (none: keeps the order) and inserts the section items.
	 * Under minCount items no sections are inserted and the bar hides.
	 */
	public List<T> sort(List<T> items, int minCount, Comparator<T> comparator) {
		ArrayList<T> sorted = new ArrayList<T>(items);
		if (comparator != null) {
			Collections.sort(sorted, comparator);
		}
		letters.clear();
		positions.clear();
		// The old letters are cleared above, so a short list also leaves nothing to draw or touch;
		// the sorted copy comes back without section items.
		if (sorted.size() < minCount) {
			updateVisibility(View.GONE);
			return sorted;
		}
		ArrayList<T> result = new ArrayList<T>(sorted.size() + 27);
		for (T item : sorted) {
			char key = item.getSectionKey();
			// A section starts whenever the key differs from the previous item's key. For keys A,
			// A, B the result is [secA, a1, a2, secB, b1], with letters [A, B] and positions [0,
			// 3]. Unless the comparator groups equal keys, a key that comes back later gets a
			// second section.
			if (letters.isEmpty() || letters.get(letters.size() - 1) != key) {
				letters.add(key);
				positions.add(result.size());
				result.add(findItemByChar(key));
			}
			result.add(item);
		}
		// The letters are empty here only when sorted is empty, which can happen only if minCount
		// is 0 or less.
		updateVisibility(letters.isEmpty() ? View.GONE : View.VISIBLE);
		return result;
	}

	public void reset() {
		letters.clear();
		positions.clear();
		updateVisibility(View.GONE);
	}

	private void updateVisibility(int visibility) {
		// The change is posted through MainHandler as a VisibilityTask rather than applied here,
		// so sort and reset only queue it.
		MainHandler.post(new VisibilityTask(this, visibility));
	}

	void applyVisibility(int visibility) {
		// The listener hears only real changes; invalidate runs either way, so new letters are
		// redrawn even when the visibility stays the same.
		if (getVisibility() != visibility) {
			setVisibility(visibility);
			if (visibleChangeListener != null) {
				visibleChangeListener.onVisibleChanged(visibility);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		// The letters run along the bar's longer side: down a column or across a strip.
		boolean across = getWidth() > getHeight();
		// Each letter gets an equal cell of the long side: a height of 200 with 4 letters gives
		// cells of 50, centered at 25, 75, 125 and 175.
		float cell = (float) (across ? getWidth() : getHeight()) / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			float along = cell * i + cell / 2;
			// Adding a third of the text size moves the baseline down so each glyph sits roughly
			// on its cell's center.
			canvas.drawText(String.valueOf(letters.get(i)), across ? along : getWidth() / 2f,
					(across ? getHeight() / 2f : along) + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty()) {
			return false;
		}
		boolean across = getWidth() > getHeight();
		// Maps the touch coordinate to a cell: y = 130 on a bar 200 high with 4 letters gives 130
		// * 4 / 200 = 2.6, so index 2. Math.max(1, ...) avoids dividing by zero before layout.
		int index = (int) ((across ? event.getX() : event.getY()) * letters.size()
				/ Math.max(1, across ? getWidth() : getHeight()));
		// Clamps touches dragged past either end to the first or the last letter.
		index = Math.max(0, Math.min(letters.size() - 1, index));
		// positions count from the start of sort's result, so the header view count is added to
		// reach the same row in the ListView.
		listView.setSelection(listView.getHeaderViewsCount() + positions.get(index));
		return true;
	}
}
