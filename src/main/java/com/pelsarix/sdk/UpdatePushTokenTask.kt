/*
 * Sends the push notification token to the pager API, tagged with the android platform.
 */
package com.pelsarix.sdk

internal class UpdatePushTokenTask(
    private val coroutinePagerApi: CoroutinePagerApi
) {
    suspend fun exec(pushNotificationToken: String) {
        coroutinePagerApi.updatePushToken(pushNotificationToken, "android")
    }
}
