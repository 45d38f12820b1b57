/*
 * Receives the string picked from a ChoiceDialogBuilder list, with the builder and its tag.
 */
package net.velvilia.ui.dialog;

public interface ChoiceCallback {
	public void onChoice(ChoiceDialogBuilder dialog, String tag, String str);
}
