/*
 * Sends a call rejection for a triage and tracks the outcome. The reason is "PERMISSIONS" when
 * permissions are missing, and "USER" otherwise.
 */
package com.pelsarix.sdk

internal class RejectCallTask(private val coroutinePagerApi: CoroutinePagerApi) {

    suspend fun rejectCall(triageId: String, missingPermissions: Boolean) {
        val reason: String
        try {
            reason = if (missingPermissions) "PERMISSIONS" else "USER"
            coroutinePagerApi.rejectCall(triageId, reason)
        } catch (e: Throwable) {
            Tracker.event(TrackEvent.VIDEOCALL_INVITE_REJECTED_ERROR).withThrowable(e).track()
            throw e
        }
        try {
            Tracker.event(TrackEvent.VIDEOCALL_INVITE_REJECTED_SUCCESS)
                .putParam("triage id", triageId).putParam("reason", reason).track()
        } catch (e: Throwable) {
            Tracker.event(TrackEvent.VIDEOCALL_INVITE_REJECTED_ERROR).withThrowable(e).track()
            throw e
        }
    }
}
