/*
 * Queues file downloads through the system DownloadManager, sending the current session's
 * authorized headers. It then looks up the result by download id, which is the id a completion
 * broadcast delivers. The lookups return null when the system has no matching downloaded file.
 */
package com.pelsarix.sdk

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

class PagerDownloadManager(private val context: Context) {
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    private fun addDefaultHeaders(request: DownloadManager.Request) {
        // The headers come from the session at the moment of the call and are added to every
        // request.
        SDKProvider.authorizedHeaders(SDKProvider.pagerSession())
            .forEach { (key, value) -> request.addRequestHeader(key, value) }
    }

    fun downloadFile(url: String) {
        val request = DownloadManager.Request(Uri.parse(url))
        // The title is the current time in milliseconds plus ".pdf", whatever the URL's actual
        // extension is.
        val fileName = System.currentTimeMillis().toString() + ".pdf"
        val extension = FileUtils.obtainFileExtension(url)
        if (extension.isNotEmpty()) {
            // The MIME type is only set when an extension was found. The lookup can still yield
            // null for an unknown extension.
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))
        }
        request.setTitle(fileName)
        addDefaultHeaders(request)
        request.setDescription(context.resources.getString(R.string.pager_download_file))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setAllowedOverMetered(true)
        // The id returned by enqueue is not kept here, so callers match completions through the
        // broadcast id.
        downloadManager.enqueue(request)
    }

    fun findDownloadedURI(downloadId: Long): Uri? {
        return downloadManager.getUriForDownloadedFile(downloadId)
    }

    fun findMimeType(downloadId: Long): String? {
        return downloadManager.getMimeTypeForDownloadedFile(downloadId)
    }

    /**
     * The downloaded file on disk, or null when the download has no local file (yet).
     */
    fun findDownloadedFile(downloadId: Long): File? {
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the cursor lacks the local URI column.
                val localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                // The local URI is parsed to a filesystem path, and a null URI or path gives null.
                return localUri?.let { Uri.parse(it).path }?.let { File(it) }
            }
        }
        return null
    }
}
