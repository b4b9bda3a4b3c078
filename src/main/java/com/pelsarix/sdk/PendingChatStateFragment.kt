/*
 * Fragment for the pending-chat state that shows a message it receives through its arguments
 * Bundle. Bundle arguments keep the message available when the system recreates the fragment,
 * which a constructor parameter would not.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.TextView

import kotlin.jvm.JvmStatic

class PendingChatStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_pending) {

    companion object {

        private const val MESSAGE_EXTRA = "MESSAGE_EXTRA"

        @JvmStatic
        fun newInstance(state: EncounterState.PendingChatState) =
            PendingChatStateFragment().apply {
                // The key is always put, even when state.message is null.
                arguments = Bundle().apply {
                    putString(
                        MESSAGE_EXTRA, state.message
                    )
                }
            }
    }

    override fun fragmentTitle(): String = getString(R.string.pager_state_pending_fragment_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageTextView: TextView = view.findViewById(R.id.pager_state_message)
        // getString with a default returns the pending-message string when the stored value is
        // null. If arguments is null, the text becomes null.
        messageTextView.text =
            arguments?.getString(MESSAGE_EXTRA, getString(R.string.pager_state_pending_message))
    }
}
