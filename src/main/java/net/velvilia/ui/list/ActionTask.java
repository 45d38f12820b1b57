/*
 * Runs a snack bar's pending action with the action button's text. SnackBarClickListener captures
 * both before hide() clears them, then posts this task.
 */
package net.velvilia.ui.list;

import net.velvilia.util.TaggedTask;

class ActionTask extends TaggedTask {
	final SnackBarClickListener outer;
	final StringCallback action;
	final String text;

	ActionTask(SnackBarClickListener listener, StringCallback pendingAction, String actionText) {
		outer = listener;
		action = pendingAction;
		text = actionText;
	}

	@Override
	protected void execute() {
		action.onResult(text);
	}
}
