/*
 * Output stream that throws bytes away and only counts them; add() lets callers credit bulk writes
 * directly.
 */
package net.velvilia.util;

import java.io.OutputStream;

class CountingOutputStream extends OutputStream {

	private int count = 0;
	
	public int getCount() {
		return count;
	}
	
	public void add(int count) {
		this.count += count;
	}

	@Override
	public void write(int oneByte) {
		count++;
	}

}
