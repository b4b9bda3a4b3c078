/*
 * Adapts the file uploads of StashApi to suspend functions via the inherited call, with one
 * overload that forwards a progress listener and one that does not.
 */
package com.pelsarix.sdk

import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class CoroutineStashApi(
    private val stashApi: StashApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
): CoroutineApi(dispatcher = dispatcher) {
    suspend fun uploadFile(file: File?, upload: ProgressListener.Upload?): UploadFileResponse = call {
        stashApi.uploadFile(file, upload)
    }

    suspend fun uploadFile(file: File?): UploadFileResponse = call {
        stashApi.uploadFile(file)

    }
}
