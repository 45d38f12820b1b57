/*
 * Maps names to File objects: getFile points into the app's private files folder, toFile wraps a
 * path as given; neither creates anything.
 */
package net.velvilia.util.app;

import android.content.Context;

import java.io.File;

public class FileHelper {

	/**
	 * Get file object for the given name.
	 */
	public static File getFile(String filename) {
		Context context = AppContext.getApplicationContext();
		return context.getFileStreamPath(filename);
	}

	public static File toFile(String path) {
		return new File(path);
	}
}
