/*
 * Saves a bitmap as a full-quality JPEG in the shared Pictures folder, with the current epoch
 * milliseconds as its file name. On Android 10 and newer it inserts a MediaStore row and writes
 * through the returned URI. On older versions it writes a file in the public Pictures directory
 * and asks the media scanner to index it.
 */
package com.pelsarix.sdk

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

private fun Context.getMediaStoreFileOutput(filename: String): OutputStream? {
  return this.contentResolver?.let { resolver ->
    val values = ContentValues().apply {
      put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
      put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
      put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
    }

    val destinationUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    // Returns null when the insert yields no URI.
    return destinationUri?.let { resolver.openOutputStream(it) }
  }
}

private fun Context.getExternalStorageFileOutput(filename: String): OutputStream? {
  return try {
    val dir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    if (!dir.exists()) {
      dir.mkdirs()
    }

    val image = File(dir, filename)

    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)))

    return FileOutputStream(image)
  } catch (exception: Exception) {
    null
  }
}

internal fun Context.saveMediaToStorage(bitmap: Bitmap) {
  val time = System.currentTimeMillis()
  val filename = "${time}.jpg"

  // Q is API 29, where MediaStore supports RELATIVE_PATH.
  val outputStream = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    getMediaStoreFileOutput(filename)
  } else {
    getExternalStorageFileOutput(filename)
  }

  // With a null stream nothing is written and the call returns silently; use closes the stream
  // after compressing.
  outputStream?.use { output -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output) }
}
