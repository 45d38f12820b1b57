/*
 * Appends formatted log lines to a file through a BufferedWriter, and first deletes the file when
 * it is larger than maxSize bytes.
 */
package net.velvilia.kutil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * FilePrinter
 */
public final class FilePrinter implements LogPrinter {
    /**
     * Stays null when opening the file fails; println and flush then do nothing.
     */
    private BufferedWriter writer;

    public FilePrinter(File f, int bufferSize, int maxSize) {
        try {
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                // On a freshly opened stream, available() is the whole file size; a 2,000-byte
                // file with maxSize 1,000 is deleted and starts again empty.
                if (fis.available() > maxSize) {
                    f.delete();
                }
                fis.close();
            }
            // Opens in append mode, so a kept file keeps growing; lines sit in a buffer of
            // bufferSize chars until flush is called or the buffer fills.
            writer = new BufferedWriter(new FileWriter(f, true), bufferSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void println(LogLevel priority, String tag, String msg) {
        if (writer == null) {
            return;
        }

        String logFormat = xlog.INSTANCE.formatMsg(priority, tag, msg);

        try {
            writer.write(logFormat);
            writer.write("\n");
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
