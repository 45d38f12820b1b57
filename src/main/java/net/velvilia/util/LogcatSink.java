/*
 * Printer that forwards each message to Android's log; flush does nothing.
 */
package net.velvilia.util;

import android.util.Log;

public class LogcatSink implements Printer {

	@Override
	public void print(int level, String tag, String msg) {
		// Concatenating with an empty string turns a null msg into the text null.
		Log.println(level, tag, "" + msg);
	}

	@Override
	public void flush() {
	}

}
