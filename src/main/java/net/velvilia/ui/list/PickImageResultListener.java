/*
 * Turns a gallery pick result into a TypedResultCallback call. On RESULT_OK it passes the Uri
 * carried by the returned intent; otherwise it passes a false flag and null data.
 */
package net.velvilia.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import net.velvilia.util.TypedResultCallback;

class PickImageResultListener implements PreferenceManager.OnActivityResultListener {
    final BaseFragment page;
    final TypedResultCallback callback;

    PickImageResultListener(BaseFragment page, TypedResultCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            callback.onResultWithData(true, resultCode, null, data.getData());
        } else {
            // The result code is passed on unchanged, so callers can tell a cancel from other
            // codes.
            callback.onResultWithData(false, resultCode, null, null);
        }
        // Returns true to mark the result as handled.
        return true;
    }
}
