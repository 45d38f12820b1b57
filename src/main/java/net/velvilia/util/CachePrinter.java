/*
 * Writes log lines into a per-day text file under the "xlog" directory by passing them to a
 * FilePrinter. If the directory is missing, it prints a warning and every later call does nothing.
 */
package net.velvilia.util;

import net.velvilia.util.app.DirHelper;

import java.io.File;

public class CachePrinter implements Printer {

    FilePrinter filePrinter = null;

    public CachePrinter() {
        File dir = DirHelper.getOrCreateDir("xlog");
        if (dir.exists() && dir.isDirectory()) {
            // The date is read once here, so an instance keeps writing to the file named for the
            // day it was built.
            String name = DateUtil.today();
            File file = new File(dir, name + ".txt");
            // Uses an 8192-character write buffer; an existing file larger than 4 MiB is deleted
            // before appending begins.
            filePrinter = new FilePrinter(file, 8192, 4 * 1024 * 1024);
        } else {
            System.err.println("cache File Printer: dir not exist!");
        }
    }

    @Override
    public void flush() {
        if (filePrinter != null) {
            filePrinter.flush();
        }
    }

    @Override
    public void print(int level, String tag, String msg) {
        if (filePrinter != null) {
            filePrinter.print(level, tag, msg);
        }
    }
}
