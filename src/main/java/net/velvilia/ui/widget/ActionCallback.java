/*
 * One-method interface whose implementer acts on the chosen MenuItem.
 */
package net.velvilia.ui.widget;

/**
 * Receives the item picked from a PopupMenu.
 */
public interface ActionCallback {
	public void onAction(MenuItem item);
}
