/*
 * Handles download-complete broadcasts from DownloadManager by matching the download id to a
 * DownloadTask saved in the "download_tasks" PrefsStore. When that download has ended, the saved
 * task is deleted and then told whether it succeeded.
 */
package net.velvilia.util.app;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import net.velvilia.util.PrefsStore;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (-1 != id) {
            PrefsStore ps = PrefsStore.open("download_tasks");
            DownloadTask task = ps.get(id + "", DownloadTask.class);
            if (null != task) {
                Query query = new Query();
                query.setFilterById(id);
                // Only successful or failed rows match, so a download still running leaves the
                // saved task in place.
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);
                DownloadManager dm = (DownloadManager) AppContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = dm.query(query);
                if (c.moveToFirst()) {
                    // Removing and committing before onFinished means a repeated broadcast for
                    // this id finds no task.
                    ps.remove(id + "");
                    ps.commit();
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    task.onFinished(DownloadManager.STATUS_SUCCESSFUL == status);
                }
                c.close();
            }
        }

    }

}
