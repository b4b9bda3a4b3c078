package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

/**
 * Data of the "error" state; either field may be missing from the payload.
 */
internal class ErrorStateDataBody(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?
): SDKStateDataBody
