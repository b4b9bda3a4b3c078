package com.pelsarix.sdk

import android.app.DownloadManager
import android.content.Context
import android.net.Uri

class PagerDownloadManager(private val context: Context) {
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    private fun addDefaultHeaders(request: DownloadManager.Request) {
        SDKProvider.authorizedHeaders(SDKProvider.pagerSession())
            .forEach { (key, value) -> request.addRequestHeader(key, value) }
    }

    fun downloadFile(url: String) {
        val request = DownloadManager.Request(Uri.parse(url))
        val fileName = System.currentTimeMillis().toString() + ".pdf"
        val extension = FileUtils.obtainFileExtension(url)
        if (extension.isNotEmpty()) {
            request.setMimeType(FileUtils.obtainExtensionByType(extension))
        }
        request.setTitle(fileName)
        addDefaultHeaders(request)
        request.setDescription(context.resources.getString(R.string.pager_download_file))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setAllowedOverMetered(true)
        downloadManager.enqueue(request)
    }

    fun findDownloadedURI(downloadId: Long): Uri? {
        return downloadManager.getUriForDownloadedFile(downloadId)
    }
}
