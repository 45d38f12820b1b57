/*
 * Entry with a long key and an int flag, as DateFlagMap stores it.
 */
package net.velvilia.util.database;

public interface FlagEntry {

	public long getKey();

	public int getFlag();

}
