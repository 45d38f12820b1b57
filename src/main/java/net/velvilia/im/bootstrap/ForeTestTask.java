/*
 * Runs Bootstrap.foreTest between creating a Stopwatch and calling its end with a label, and
 * prints the stack trace of any exception instead of rethrowing it.
 */
package net.velvilia.im.bootstrap;

import net.velvilia.util.Stopwatch;

final class ForeTestTask implements Runnable {
    @Override
    public void run() {
        try {
            Stopwatch sw = new Stopwatch();
            Bootstrap.foreTest();
            sw.end("test fore ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
