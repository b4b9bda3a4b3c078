/*
 * Holds a closed state's reason, title, message and button title as read by Gson. Each field is
 * nullable and is left null when absent.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

internal class ClosedStateDataBody(
    @SerializedName("reason") val reason: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("buttonTitle") val buttonTitle: String?
): SDKStateDataBody
