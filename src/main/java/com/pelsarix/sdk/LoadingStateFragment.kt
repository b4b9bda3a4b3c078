/*
 * Fragment that shows the loading-state layout, titled with the encounter title string;
 * newInstance creates it.
 */
package com.pelsarix.sdk

/**
 * Fragment showing the loading state.
 */
internal class LoadingStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_loading) {

    /* ------------------------------------------------------------------
    * Factory methods
    * ------------------------------------------------------------------- */

    internal companion object {

        /**
         * Creates a new instance.
         */
        @JvmStatic
        fun newInstance() = LoadingStateFragment()
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_encounter_title)
    }
}
