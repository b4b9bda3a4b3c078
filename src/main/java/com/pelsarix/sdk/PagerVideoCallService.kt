/*
 * Runs a foreground service for the duration of a video call. startService passes the room and
 * caller names as Intent extras; onStartCommand builds a notification with
 * VideoCallNotificationBuilder and calls startForeground, and stopService ends the service, whose
 * onDestroy removes the notification. Binding is not supported, since onBind returns null.
 */
package com.pelsarix.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

private const val ROOM_NAME_EXTRA = "ROOM_NAME_EXTRA"

private const val CALLER_NAME_EXTRA = "CALLER_NAME_EXTRA"

/**
 * Fixed id under which startForeground posts the call notification.
 */
private const val VIDEO_CALL_NOTIFICATION_ID = 1595

/**
 * Pager Video Call Service.
 *
 * A foreground service that maintains an active video call session.
 *
 */
class PagerVideoCallService : Service() {
    /**
     * Pager Video Call Service Companion object.
     *
     * Holds methods to start and stop the service.
     *
     */
    companion object {
        /**
         * Static wrapper to start the service.
         */
        @JvmStatic
        fun startService(
            context: Context,
            roomName: String,
            callerName: String,
        ) {
            val intent =
                Intent(context, PagerVideoCallService::class.java).apply {
                    putExtra(ROOM_NAME_EXTRA, roomName)
                    putExtra(CALLER_NAME_EXTRA, callerName)
                }
            // A service started with startForegroundService must promote itself with
            // startForeground, which setupForegroundService does.
            context.startForegroundService(intent)
        }

        /**
         * Static wrapper to stop the service.
         */
        @JvmStatic
        fun stopService(context: Context) {
            context.stopService(
                Intent(context, PagerVideoCallService::class.java)
            )
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // true also removes the notification when foreground state ends.
        stopForeground(true)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        super.onStartCommand(intent, flags, startId)
        setupForegroundService(intent)
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, until it is started again.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    private fun setupForegroundService(intent: Intent?) {
        intent?.let {
            // A missing caller name falls back to the literal title; the room name is only checked
            // for presence and is never shown in the notification.
            val callerName = intent.getStringExtra(CALLER_NAME_EXTRA) ?: "Video Call"
            val roomName = intent.getStringExtra(ROOM_NAME_EXTRA)
            if (roomName != null) {
                val notification = VideoCallNotificationBuilder(this).createNotification(callerName)
                startForeground(VIDEO_CALL_NOTIFICATION_ID, notification)
            }
        }
    }
}
