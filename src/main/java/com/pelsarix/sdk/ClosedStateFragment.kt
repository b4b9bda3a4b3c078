/*
 * Shows the closed state of an encounter. newInstance stores the state's title and message in the
 * arguments bundle, and onViewCreated reads them back into the text views, using built-in strings
 * when a value is missing. The button asks the parent EncounterFragment to go back.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

internal class ClosedStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_closed) {

    override fun fragmentTitle(): String {
        return getString(R.string.pager_state_closed_fragment_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.pager_state_title)
        val message = view.findViewById<TextView>(R.id.pager_state_message)
        // The safe cast gives null when this fragment is not hosted by an EncounterFragment, so
        // the click then does nothing.
        val button = view.findViewById<Button>(R.id.pager_state_button).apply {
            setOnClickListener {
                (parentFragment as? EncounterFragment)?.onBackPress()
            }
        }
        // Bundle.getString with a default also falls back when the stored value is null. If
        // arguments itself is null, the text is set to null instead.
        title.text = arguments?.getString(CLOSED_TITLE_EXTRA, getString(R.string.pager_state_closed_title))
        message.text = arguments?.getString(CLOSED_MESSAGE_EXTRA, getString(R.string.pager_state_closed_message))
    }

    companion object {

        /**
         * These keys are private, so only newInstance can fill the values this fragment reads.
         */
        private const val CLOSED_TITLE_EXTRA = "TITLE_EXTRA"
        private const val CLOSED_MESSAGE_EXTRA = "MESSAGE_EXTRA"

        @JvmStatic
        fun newInstance(state: EncounterState.ClosedState): ClosedStateFragment {
            return ClosedStateFragment().apply {
                arguments = Bundle().apply {
                    putString(CLOSED_TITLE_EXTRA, state.title)
                    putString(CLOSED_MESSAGE_EXTRA, state.message)
                }
            }
        }
    }
}
