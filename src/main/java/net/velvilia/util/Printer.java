/*
 * Declares a log sink that takes a level, tag and message, plus a flush for buffered output.
 */
package net.velvilia.util;

public interface Printer {
	
	void flush();

	/**
	 * 
	 * @param level android.util.Log中的等级
	 */
	void print(int level, String tag, String msg);
}
