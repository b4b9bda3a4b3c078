/*
 * A bottom-sheet confirmation dialog. Its title, message and two buttons stay hidden unless their
 * setters are called before show(). Each setter sets the text and records a flag, and show() turns
 * the flags into visibility. setLoading swaps the buttons for a progress view while work runs.
 * createDialog adds a show listener that opens the sheet fully and pushes it back to expanded
 * whenever a drag starts.
 */
package com.pelsarix.sdk

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.StringRes

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ConfirmDialog(context: Context) : ThemedBottomSheetDialog(context) {

    private val titleText: TextView
    private val messageText: TextView
    private val confirmButton: Button
    private val cancelButton: Button

    private val loadingView: View

    /**
     * All flags start false, so any part left unset is GONE when show() runs.
     */
    private var showTitle: Boolean = false
    private var showMessage: Boolean = false
    private var showConfirmButton: Boolean = false
    private var showCancelButton: Boolean = false

    init {
        val view = View.inflate(context, R.layout.pager_dialog_confirm, null)
        setContentView(view)
        titleText = view.findViewById(R.id.title)
        messageText = view.findViewById(R.id.message)
        confirmButton = view.findViewById(R.id.confirm_button)
        cancelButton = view.findViewById(R.id.cancel_button)
        loadingView = view.findViewById(R.id.loading_view)
        setCancelable(true)
        // The cancel button always cancels the dialog, but it only appears if setCancelButton was
        // called.
        cancelButton.setOnClickListener { cancel() }
    }

    /**
     * Unlike the CharSequence overload, this does not call super.setTitle, so only the layout's
     * own title view changes.
     */
    override fun setTitle(titleId: Int) {
        showTitle = true
        titleText.text = context.getString(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        showTitle = true
        titleText.text = title
    }

    fun setCancelButton(@StringRes actionId: Int) {
        showCancelButton = true
        cancelButton.text = context.getString(actionId)
    }

    fun setConfirmButton(@StringRes actionId: Int) {
        showConfirmButton = true
        confirmButton.text = context.getString(actionId)
    }

    /**
     * Passing false makes both buttons VISIBLE whatever flags show() applied earlier.
     */
    fun setLoading(show: Boolean) {
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
        confirmButton.visibility = if (show) View.GONE else View.VISIBLE
        cancelButton.visibility = if (show) View.GONE else View.VISIBLE
    }

    fun setMessage(messageId: Int) {
        showMessage = true
        messageText.text = context.getString(messageId)
    }

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        // Confirming does not dismiss the dialog. The listener gets the dialog so it can call
        // setLoading or dismiss itself.
        confirmButton.setOnClickListener { listener?.onConfirm(this) }
    }

    /**
     * Visibility is only worked out here, so a setter called after show() changes the text but not
     * visibility until show() runs again.
     */
    override fun show() {
        titleText.visibility = if (showTitle) View.VISIBLE else View.GONE
        messageText.visibility = if (showMessage) View.VISIBLE else View.GONE
        confirmButton.visibility = if (showConfirmButton) View.VISIBLE else View.GONE
        cancelButton.visibility = if (showCancelButton) View.VISIBLE else View.GONE
        super.show()
    }

    fun interface OnConfirmListener {
        fun onConfirm(dialog: ConfirmDialog)
    }

    companion object {

        @JvmStatic
        fun createDialog(context: Context): ConfirmDialog {
            val dialog = ConfirmDialog(context)
            // The listener runs each time the dialog is shown, so expansion and the drag callback
            // are set up again on every show.
            dialog.setOnShowListener { d ->
                val bottomSheetDialog = d as BottomSheetDialog
                val layout = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                layout?.let { l ->
                    val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(l)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.setBottomSheetCallback(object :
                        BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Any drag is reset to EXPANDED, so the sheet cannot be swiped away.
                            // It closes through the cancel button or the back key, which
                            // setCancelable(true) allows.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }
                    })
                }
            }
            return dialog
        }
    }
}
