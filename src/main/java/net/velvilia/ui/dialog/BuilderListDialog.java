/*
 * ListDialog that passes the picked string to its ChoiceDialogBuilder's callback, together with
 * the builder and its tag.
 */
package net.velvilia.ui.dialog;

class BuilderListDialog extends ListDialog {
	final ChoiceDialogBuilder builder;

	BuilderListDialog(ChoiceDialogBuilder owner) {
		this.builder = owner;
	}

	@Override
	protected void onItemSelected(int i, String str) {
		// With no callback set, picking a row does nothing more.
		if (builder.callback != null) builder.callback.onChoice(builder, builder.tag, str);
	}
}
