/*
 * Runnable holding a visibility value that it passes to its owner's applyVisibility when run.
 */
package net.velvilia.ui.widget;

/**
 * Applies an index bar's visibility on the main thread, since sort() runs where the list loads.
 */
class VisibilityTask implements Runnable {
	final AlphaIndexView owner;
	final int visibility;

	VisibilityTask(AlphaIndexView owner, int visibility) {
		this.owner = owner;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		owner.applyVisibility(visibility);
	}
}
