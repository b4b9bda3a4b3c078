/*
 * Shows a non-cancelable bottom sheet that lets the user answer or decline an incoming video call
 * and reports the outcome to an IncomingVideoCallListener. Only the first press on either button
 * counts. Answering first checks camera and microphone permissions; if any are missing, it asks
 * the listener to request them, and the host must then call onPermissionsGranted. Accepting swaps
 * the buttons for a loading view until the host proceeds or calls showFailure, which brings the
 * buttons back. Every tracked event carries the triage id, so triageId must be set before any
 * press.
 */
package com.pelsarix.sdk

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class IncomingCallDialog(
    context: Context,
    private val listener: IncomingVideoCallListener
) : ThemedBottomSheetDialog(ContextThemeWrapper(context, R.style.Pager_Theme_Dialog)) {

    private val descriptionView: TextView
    private val incomingCallContainerView: View
    private val loadingView: View
    /**
     * Guards both buttons so only the first press counts. Only showFailure resets it, so after a
     * permission request the flow continues solely through onPermissionsGranted.
     */
    private var alreadyPressed: Boolean = false
    /**
     * Read by every tracking call and by the reject callbacks. Reading it before triageId has been
     * called throws UninitializedPropertyAccessException.
     */
    private lateinit var triageId: String

    init {
        val contentView = View.inflate(context, R.layout.pager_dialog_incoming_call, null)
        setContentView(contentView)

        descriptionView = contentView.findViewById(R.id.message)
        val titleView = contentView.findViewById<TextView>(R.id.title)
        val cancelBtn = contentView.findViewById<Button>(R.id.cancel_button)
        val confirmBtn = contentView.findViewById<Button>(R.id.confirm_button)
        titleView.setText(R.string.pager_video_call_incoming)
        confirmBtn.setText(R.string.pager_video_call_answer)
        cancelBtn.setText(R.string.pager_video_call_decline)

        incomingCallContainerView = contentView.findViewById(R.id.dialog_confirm_view)
        loadingView = contentView.findViewById(R.id.pager_loading)

        cancelBtn.setOnClickListener(object : OnDebouncedClickListener() {
            override fun onDebouncedClick() {
                if (!alreadyPressed) {
                    alreadyPressed = true
                    dispatchRejectVideoCallEvent()
                }
            }
        })
        confirmBtn.setOnClickListener(object : OnDebouncedClickListener() {
            override fun onDebouncedClick() {
                if (!alreadyPressed) {
                    alreadyPressed = true
                    askForPermissions()
                }
            }
        })
        // Back press and outside touches cannot close the sheet, so the user can leave it only
        // through one of the two buttons.
        setCancelable(false)
        // Open the sheet fully expanded and snap it back whenever the user tries to drag it
        setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val containerLayout = bottomSheetDialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            // If the sheet container is not found, the sheet keeps its default expand and drag
            // behaviour.
            if (containerLayout != null) {
                val behavior = BottomSheetBehavior.from(containerLayout)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(view: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(view: View, v: Float) {}
                })
            }
        }
    }

    fun description(description: String) {
        descriptionView.text = description
    }

    private fun askForPermissions() {
        // Requests only the missing permissions. For example, with camera granted and microphone
        // denied, only RECORD_AUDIO is requested and only the microphone event is tracked.
        val isCameraGranted = isCameraPermissionsAccepted()
        val isMicGranted = isMicrophonePermissionsAccepted()
        if (isCameraGranted && isMicGranted) {
            dispatchAnswerVideoCallEvent()
        } else if (isCameraGranted) {
            Tracker.event(TrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE).track()
            dispatchLocationPermissionsRequest(arrayOf(Manifest.permission.RECORD_AUDIO))
        } else if (isMicGranted) {
            Tracker.event(TrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA).track()
            dispatchLocationPermissionsRequest(arrayOf(Manifest.permission.CAMERA))
        } else {
            Tracker.event(TrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE).track()
            Tracker.event(TrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA).track()
            dispatchLocationPermissionsRequest(
                arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            )
        }
    }

    /**
     * Answers the call only if every result is granted. A single denial rejects the call with
     * missingPermissions set to true. An empty array skips the loop and answers the call.
     */
    fun onPermissionsGranted(grantResults: IntArray) {
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                dispatchRejectPermissionsEvent()
                return
            }
        }
        dispatchAnswerVideoCallEvent()
    }

    private fun dispatchRejectVideoCallEvent() {
        track(TrackEvent.VIDEOCALL_INVITE_REJECTED)
        // The dialog is dismissed before the listener is told of the rejection. The answer path
        // instead keeps the dialog open behind the loading view.
        dismiss()
        listener.onVideoCallRejected(triageId, false)
    }

    private fun dispatchRejectPermissionsEvent() {
        track(TrackEvent.VIDEOCALL_INVITE_REJECTED_BY_PERMISSIONS)
        dismiss()
        listener.onVideoCallRejected(triageId, true)
    }

    private fun dispatchAnswerVideoCallEvent() {
        track(TrackEvent.VIDEOCALL_INVITE_ACCEPTED)
        showLoading()
        listener.onVideoCallAccepted()
    }

    private fun dispatchLocationPermissionsRequest(permissions: Array<String>) {
        listener.onVideoCallPermissionsRequired(permissions)
    }

    fun triageId(triageId: String) {
        this.triageId = triageId
    }

    fun showFailure(error: Throwable) {
        Tracker.event(TrackEvent.VIDEOCALL_INVITE_ACCEPTED_ERROR)
            .putParam("triage id", triageId)
            .withThrowable(error)
            .track()
        // Re-arms the buttons and shows them again in place of the loading view, so the user can
        // retry.
        alreadyPressed = false
        show(incomingCallContainerView)
    }

    private fun isCameraPermissionsAccepted(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun isMicrophonePermissionsAccepted(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun show(view: View) {
        // Hides both panes before showing the chosen one. Since it is only called with these two
        // views, exactly one of the loading view or the call controls ends up visible.
        loadingView.visibility = View.INVISIBLE
        incomingCallContainerView.visibility = View.INVISIBLE
        view.visibility = View.VISIBLE
    }

    private fun showLoading() {
        show(loadingView)
    }

    private fun track(trackEvent: TrackEvent) {
        Tracker.event(trackEvent).putParam("triage id", triageId).track()
    }

    /**
     * Implemented by the host. After onVideoCallPermissionsRequired, the host is expected to pass
     * the grant results back through onPermissionsGranted. onVideoCallRejected reports whether
     * missing permissions caused the rejection.
     */
    internal interface IncomingVideoCallListener {
        fun onVideoCallAccepted()

        fun onVideoCallPermissionsRequired(permissions: Array<String>)
        fun onVideoCallRejected(triageId: String, missingPermissions: Boolean)
    }
}
