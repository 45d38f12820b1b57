/*
 * Callback that receives an index bar's new visibility as an int.
 */
package net.velvilia.ui.widget;

/**
 * Told when an index bar shows or hides itself (View.VISIBLE or View.GONE).
 */
public interface VisibleChangeListener {

	void onVisibleChanged(int visibility);
}
