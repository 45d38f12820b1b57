/*
 * Fluent builder for a single-choice list of strings. It collects choices, a header, a tag and a
 * ChoiceCallback, then shows them through a BuilderListDialog, which hands the picked string back
 * to the callback.
 */
package net.velvilia.ui.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDialogBuilder {
	private final List<String> choices = new ArrayList<String>();
	public int count = 0;
	public String header;
	private String title;
	ChoiceCallback callback;
	String tag;

	public static ChoiceDialogBuilder of(ChoiceCallback callback) {
		return new ChoiceDialogBuilder().setCallback(callback);
	}

	public ChoiceDialogBuilder setHeader(String header) {
		this.header = header;
		return this;
	}

	/**
	 * Appends the items in order and keeps duplicates, so repeated calls add to the list.
	 */
	public ChoiceDialogBuilder addChoices(String... items) {
		for (String item : items)
			choices.add(item);
		return this;
	}

	/**
	 * Each call builds a fresh dialog from the choices held at that moment, and header becomes its
	 * title.
	 */
	public void show(Context c) {
		ListDialog dlg = new BuilderListDialog(this);
		dlg.addItems(choices);
		dlg.show(c, header);
	}

	/**
	 * The tag goes back to the callback unchanged so that one callback can tell builders apart; it
	 * stays null if never set.
	 */
	public ChoiceDialogBuilder setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public ChoiceDialogBuilder setCallback(ChoiceCallback callback) {
		this.callback = callback;
		return this;
	}
}
