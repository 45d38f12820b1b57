/*
 * Lets an index bar group list items by one section character.
 */
package net.velvilia.ui.widget;

/**
 * List item that belongs to an index section; section headers answer their own letter.
 */
public interface Searchable {

	char getSectionKey();
}
