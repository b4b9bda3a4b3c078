/*
 * Gson-mapped state body that carries an optional pending message.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

class PendingChatStateDataBody(
    @SerializedName("message") val message: String?
) : SDKStateDataBody {
}
