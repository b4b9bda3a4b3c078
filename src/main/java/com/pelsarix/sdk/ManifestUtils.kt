/*
 * Reads an optional base URL override from the app's manifest meta-data and returns null when it
 * is absent or can't be read.
 */
@file:JvmName("ManifestUtils")

package com.pelsarix.sdk

import android.content.Context
import android.content.pm.PackageManager

internal fun Context.getCustomManifestBaseUrl(): String? {
  return try {
    metadataFromManifest(this, "PAGER_CONFIG_BASE_URL")
  } catch (exception: Exception) {
    null
  }
}

@Throws(PackageManager.NameNotFoundException::class)
private fun metadataFromManifest(context: Context, metadataKey: String): String? {
  val packageName = context.packageName
  // GET_META_DATA is needed for metaData to be filled; any exception here becomes null in the
  // caller.
  val packageMetadata = context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
  return packageMetadata.getString(metadataKey)
}
