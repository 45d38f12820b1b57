/*
 * show wraps the text in a ToastTask and posts it through MainHandler. ToastTask.run then builds
 * the toast from the application context on the main thread, so callers on any thread can show
 * one.
 */
package net.velvilia.util;

import android.widget.Toast;

import net.velvilia.util.app.AppContext;

/**
 * Shows a short toast from any thread; the toast itself is shown on the main thread.
 */
public class ToastUtil {

    public static void show(CharSequence text) {
        MainHandler.post(new ToastTask(text));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    static final class ToastTask implements Runnable {
        private final CharSequence text;

        ToastTask(CharSequence text) {
            this.text = text;
        }

        @Override
        public void run() {
            Toast.makeText(AppContext.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
