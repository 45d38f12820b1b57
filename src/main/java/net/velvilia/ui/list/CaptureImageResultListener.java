/*
 * Passes a camera result on to a TypedResultCallback. The data is always the target file chosen
 * when the capture started, whether or not the capture succeeded; only the success flag and the
 * result code differ.
 */
package net.velvilia.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.File;

import net.velvilia.util.TypedResultCallback;

class CaptureImageResultListener implements PreferenceManager.OnActivityResultListener {
    final BaseFragment page;
    final TypedResultCallback callback;
    final File file;

    CaptureImageResultListener(BaseFragment page, TypedResultCallback callback, File file) {
        this.page = page;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts as success; every other code, including cancel, reports false.
        if (resultCode == Activity.RESULT_OK) {
            callback.onResultWithData(true, resultCode, null, file);
        } else {
            callback.onResultWithData(false, resultCode, null, file);
        }
        // Returns true to mark the result as handled.
        return true;
    }
}
