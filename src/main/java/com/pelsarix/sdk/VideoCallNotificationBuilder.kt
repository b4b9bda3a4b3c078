/*
 * Builds the ongoing notification shown during a video call. Construction registers a
 * low-importance channel first, so every notification built afterwards has a channel to use.
 * Tapping the notification reopens PagerVideoCallActivity. Its end-call button opens the same
 * activity with END_VIDEO_CALL_ACTION as the intent action. When the theme engine is enabled and
 * has a primary color, that color tints the notification.
 */
package com.pelsarix.sdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.pelsarix.sdk.themeengine.ThemeEngine

private const val VIDEO_CALL_CHANNEL_ID = "VideoCallChannel"
/**
 * Intent action that PagerVideoCallActivity receives when the end-call button is pressed.
 */
const val END_VIDEO_CALL_ACTION = "VideoCallEndAction"

internal class VideoCallNotificationBuilder(val context: Context) {
    init {
        createNotificationChannel()
    }

    /**
     * Registering again with the same channel id creates no duplicate, so each new builder can
     * call this.
     */
    private fun createNotificationChannel() {
        val name = context.getString(R.string.pager_video_call_channel_name)
        val descriptionText = context.getString(R.string.pager_video_call_channel_description)
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(VIDEO_CALL_CHANNEL_ID, name, importance).apply {
            description = descriptionText
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun endCallPendingIntent(): PendingIntent {
        val intent = Intent(context, PagerVideoCallActivity::class.java).apply {
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
            this.action = END_VIDEO_CALL_ACTION
        }
        // Both pending intents use request code 0 and the same activity and differ only by action.
        // Intent matching counts the action, so they stay two distinct PendingIntents.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun returnToCallPendingIntent(): PendingIntent {
        val intent = Intent(context, PagerVideoCallActivity::class.java).apply {
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
        }

        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    fun createNotification(callerName: String): Notification {
        val pendingIntent = returnToCallPendingIntent()
        val callEndPendingIntent = endCallPendingIntent()
        // The notification is ongoing, so it cannot be swiped away while the call lasts, and the
        // chronometer shows the elapsed call time.
        val builder = NotificationCompat.Builder(context, VIDEO_CALL_CHANNEL_ID)
            .setSmallIcon(R.drawable.pager_ic_video_on)
            .setContentTitle(callerName)
            .setContentText(context.getString(R.string.pager_video_call_ongoing_message))
            .setContentIntent(pendingIntent)
            .setColorized(true)
            .setOngoing(true)
            .addAction(
                R.drawable.pager_ic_call_end,
                context.getString(R.string.pager_video_call_end_call_action),
                callEndPendingIntent
            )
            .setUsesChronometer(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(Notification.CATEGORY_CALL)
        // Without an enabled theme or a primary color, the default notification color is left in
        // place.
        if (ThemeEngine.get().enabled) {
            ThemeEngine.get().primaryColor?.let { color ->
                builder.setColor(color)
            }
        }
        return builder.build()
    }
}
