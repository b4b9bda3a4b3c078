/*
 * Shows the internal-error state page of an encounter and tracks both its display and each retry
 * tap. Retry asks the EncounterViewModel shared with the parent fragment to listen for state
 * changes again.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.lifecycle.ViewModelProvider

class InternalErrorStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_internal_error) {
    override fun fragmentTitle() = getString(R.string.pager_state_error_fragment_title)

    private lateinit var encounterViewModel: EncounterViewModel

    companion object {
        @JvmStatic
        @JvmName("newInstance")
        fun newInstance() = InternalErrorStateFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tracker.event(TrackEvent.SDK_ENCOUNTER_STATE_INTERNAL_ERROR_SHOW).track()

        // Scoping the provider to the parent fragment yields the same EncounterViewModel the
        // parent uses; requireParentFragment throws if this fragment is not nested in another
        // fragment.
        encounterViewModel = ViewModelProvider(requireParentFragment()).get(EncounterViewModel::class.java)

        view.findViewById<Button>(R.id.pager_state_button).setOnClickListener {
            Tracker.event(TrackEvent.SDK_ENCOUNTER_STATE_INTERNAL_ERROR_RETRY).track()
            encounterViewModel.listenStateChanges()
        }
    }
}
