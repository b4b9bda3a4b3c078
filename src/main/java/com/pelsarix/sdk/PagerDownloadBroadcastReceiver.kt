/*
 * Broadcast receiver that forwards the id of each completed DownloadManager download to the
 * callback passed to its constructor. Other actions are ignored.
 */
package com.pelsarix.sdk

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PagerDownloadBroadcastReceiver(private val onDownloadComplete: (Long) -> Unit): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent?.action) {
            // When the extra is missing the id is -1, and the callback is still invoked with it.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            onDownloadComplete.invoke(id)
        }
    }
}
