/*
 * Hides a snack bar when the delayed task scheduled by showFor runs.
 */
package net.velvilia.ui.list;

import net.velvilia.util.TaggedTask;

class AutoHideTask extends TaggedTask {
	final SnackBar outer;

	AutoHideTask(SnackBar snackBar) {
		outer = snackBar;
	}

	@Override
	protected void execute() {
		outer.hide();
	}
}
