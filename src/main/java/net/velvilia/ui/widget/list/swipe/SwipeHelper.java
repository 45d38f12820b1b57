/*
 * Takes over the list's touch and scroll listeners, replacing any set before, and tracks one
 * gesture at a time. ACTION_DOWN records the start point and the row under it. A mostly horizontal
 * move past the touch slop turns the gesture into a swipe that moves that row. Release then opens
 * or closes the row. The opened field is the single open row, shared with reset and the scroll
 * listener.
 */
package net.velvilia.ui.widget.list.swipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Slides SwipeItemLayout rows of a list by horizontal drags. A row let go past half its buttons
 * stays open; touching another row or reset() closes it. Only one row is open at a time.
 */
public class SwipeHelper implements View.OnTouchListener {
	private final ListView listView;
	private final int touchSlop;
	private boolean enabled = true;
	private SwipeItemLayout touched;
	private SwipeItemLayout opened;
	private float downX;
	private float downY;
	private int startOffset;
	private boolean swiping;

	public SwipeHelper(ListView listView) {
		this.listView = listView;
		this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
		listView.setOnTouchListener(this);
		listView.setOnScrollListener(new SwipeScrollListener(this));
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			reset();
		}
	}

	/**
	 * Closes the open row, if any.
	 */
	public void reset() {
		if (opened != null) {
			opened.close();
			opened = null;
		}
	}

	private SwipeItemLayout findRow(float x, float y) {
		int position = listView.pointToPosition((int) x, (int) y);
		if (position == AbsListView.INVALID_POSITION) {
			return null;
		}
		View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
		return child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!enabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			swiping = false;
			touched = findRow(downX, downY);
			// Touching anywhere but the open row closes it. Touching the open row itself keeps it
			// open, and startOffset lets the drag continue from its open position.
			if (opened != null && opened != touched) {
				reset();
			}
			startOffset = touched == null ? 0 : touched.getOffset();
			// Returning false on down leaves the list free to handle taps and scrolls until a
			// swipe begins.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (!swiping && touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				swiping = true;
				// The list stops its own press and scroll handling for this gesture.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				touched.setOffset(startOffset + (int) dx);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				// The open threshold is half the menu width. With two buttons at a scale where
				// dp(70) is 140px, the menu is 280px, so a release at -150 opens the row and one
				// at -120 closes it.
				if (touched.getOffset() < -touched.getMenuWidth() / 2) {
					touched.open();
					opened = touched;
				} else {
					touched.close();
					if (opened == touched) {
						opened = null;
					}
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}
}
