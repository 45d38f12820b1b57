/*
 * Appends formatted log lines to a file through a buffered writer, first discarding the file if it
 * is already over a byte limit. If opening fails, the writer stays null and both print and flush
 * do nothing.
 */
package net.velvilia.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FilePrinter implements Printer {

	private BufferedWriter writer = null;
	
	public FilePrinter(File file, int bufferSize, int limit) {
		try {
			if (file.exists()) {
				FileInputStream is = new FileInputStream(file);
				// On a freshly opened file, available() reports the remaining bytes, which is its
				// size. Over the limit, the file is deleted so the appending writer starts a new
				// one.
				if (is.available() > limit) {
					file.delete();
				}
				is.close();
			}
			writer = new BufferedWriter(new FileWriter(file, true), bufferSize);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void flush() {
		try {
			if (writer != null) {
				writer.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void print(int level, String tag, String msg) {
		if (writer != null) {
			String line = LogUtil.formatLine(level, tag, msg);
			try {
				// Lines stay in the buffer until it fills or flush() runs.
				writer.write(line);
				writer.write("\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
