/*
 * Shows an error state's message and a button that asks the parent encounter screen to handle back
 * navigation. newInstance stores the message in the arguments, and onViewCreated reads it back.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

class ErrorStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_error) {

    override fun fragmentTitle(): String = getString(R.string.pager_state_error_fragment_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stateMessage = view.findViewById<TextView>(R.id.pager_state_message)
        val stateButton = view.findViewById<Button>(R.id.pager_state_button)
        // If the message is missing or stored as null, the default error text is shown.
        stateMessage.text =
            arguments?.getString(ERROR_MESSAGE_EXTRA, getString(R.string.pager_state_error_message))
        // The click does nothing if the fragment is not hosted inside an EncounterFragment.
        stateButton.setOnClickListener { (parentFragment as? EncounterFragment)?.onBackPress() }
    }

    companion object {
        private const val ERROR_MESSAGE_EXTRA = "MESSAGE_EXTRA"
        @JvmStatic
        fun newInstance(state: EncounterState.ErrorState): ErrorStateFragment {
            val fragment = ErrorStateFragment()
            val bundle = Bundle().apply {
                putString(ERROR_MESSAGE_EXTRA, state.message)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
