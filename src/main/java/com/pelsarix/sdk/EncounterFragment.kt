/*
 * Hosts one encounter and swaps a child fragment to match the encounter's current state.
 * newInstance stores the Encounter in the arguments. Provider later reads it back and builds an
 * EncounterViewModel from it, an API session and a state repository wired to a socket client. Once
 * the view exists, buildFragment maps each encounterInfo event to a state fragment, and
 * replaceChildFragment places it under STATE_FRAGMENT_TAG. Close and error events go to the host
 * activity's listener, and input-state events become an accessibility announcement. viewModel must
 * be set by injection before onViewCreated or onBackPress runs.
 */
package com.pelsarix.sdk

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.pelsarix.sdk.EncounterState.ChatState
import com.pelsarix.sdk.EncounterState.ClosedState
import com.pelsarix.sdk.EncounterState.ConnectivityErrorState
import com.pelsarix.sdk.EncounterState.ErrorState
import com.pelsarix.sdk.EncounterState.InternalErrorState
import com.pelsarix.sdk.EncounterState.LoadingState
import com.pelsarix.sdk.EncounterState.PendingChatState
import com.pelsarix.sdk.EncounterState.UnknownState
import com.pelsarix.sdk.EncounterState.WaitingRoomState

class EncounterFragment : SDKBaseFragment(R.layout.pager_fragment_encounter) {
    /**
     * Assigned only by Provider.inject; because it is lateinit, reading it before injection
     * throws.
     */
    private lateinit var viewModel: EncounterViewModel
    /**
     * Stays null until onAttach; the observers call it through ?. so a null listener just skips
     * the end notification.
     */
    private var encounterFinishedListener: EncounterFinishedListener? = null

    companion object {
        /*
         * Tag of the child fragment that shows the current encounter state.
         */
        const val STATE_FRAGMENT_TAG = "STATE_FRAGMENT_TAG"
        const val TAG = "EncounterFragment"
        private const val ENCOUNTER_EXTRA: String = "ENCOUNTER_EXTRA"

        /**
         * Use this factory method to create a new instance of this fragment using the provided
         * parameter [encounter].
         *
         * @return A new instance of fragment EncounterFragment.
         */
        @JvmStatic
        @JvmName("newInstance")
        fun newInstance(encounter: Encounter): EncounterFragment {
            // Tracked once per factory call, tagging the event with the encounter's identifier.
            Tracker.event(TrackEvent.SDK_ENCOUNTER_CONTROLLER)
                .putParam("triage id", encounter.identifier())
                .track()
            return EncounterFragment().apply {
                val bundle = Bundle().apply {
                    putParcelable(ENCOUNTER_EXTRA, encounter)
                }
                arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The nullable cast only tolerates a null activity; an attached activity that does not
        // implement EncounterFinishedListener makes this cast throw.
        encounterFinishedListener = activity as EncounterFinishedListener?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each state update rebuilds the child, for example a WaitingRoomState encounter becomes a
        // WaitingRoomStateFragment that replaces whatever sat under STATE_FRAGMENT_TAG.
        viewModel.encounterInfo.observe(viewLifecycleOwner, EventObserver { encounter ->
            buildFragment(encounter).also {
                replaceChildFragment(it)
            }
        })

        viewModel.encounterClosed.observe(viewLifecycleOwner, EventObserver { encounter ->
            encounterFinishedListener?.onEncounterEnd(encounter)
        })

        viewModel.inputChatState.observe(viewLifecycleOwner, EventObserver { isInputEnabled ->
            this.makeInputChatStateAnnouncement(isInputEnabled)
        })

        viewModel.encounterClosedWithError.observe(viewLifecycleOwner, EventObserver { error ->
            encounterFinishedListener?.onEncounterEndWithError(error)
        })
    }

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_encounter_title)
    }

    /**
     * Returns whatever the view model decides, so back handling for the encounter lives in
     * EncounterViewModel.backPressed.
     */
    override fun onBackPress(): Boolean {
        return viewModel.backPressed()
    }

    private fun makeInputChatStateAnnouncement(isInputChatEnable: Boolean) {
        val resource = if (isInputChatEnable) R.string.pager_state_input_chat_enabled else R.string.pager_state_input_chat_disabled
        makeToastAccessibilityAnnouncement(requireContext(), getString(resource))
    }

    private fun replaceChildFragment(fragment: Fragment) {
        KeyboardUtils.close(view)
        // Fades only when a state fragment is already shown; the first state appears without
        // animation, since 0 passed as an animation means none.
        val fadePair = if(childFragmentManager.findFragmentByTag(STATE_FRAGMENT_TAG) != null) {
            Pair(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            Pair(0, 0)
        }
        // Pops any child entries pushed on top of the state fragment before it is replaced.
        clearChildBackStack()
        // commitAllowingStateLoss lets the swap run even after the fragment's state was saved,
        // with the result that this change can be lost if that saved state is restored.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(fadePair.first, fadePair.second)
            .replace(R.id.sdk_content, fragment, STATE_FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }

    private fun buildFragment(
        encounter: Encounter
    ): SDKBaseFragment {
        // UnknownState falls back to a chat with input enabled, while ChatState passes its own
        // isInputEnabled flag; loading and internal errors get fragments with no arguments.
        return when(val state = encounter.state()) {
            is LoadingState -> LoadingStateFragment.newInstance()
            is WaitingRoomState -> WaitingRoomStateFragment.newInstance(encounter)
            is PendingChatState -> PendingChatStateFragment.newInstance(state)
            is ClosedState -> ClosedStateFragment.newInstance(state)
            is ErrorState -> ErrorStateFragment.newInstance(state)
            is InternalErrorState, ConnectivityErrorState -> InternalErrorStateFragment.newInstance()
            is ChatState -> ChatStateFragment.newInstance(encounter, state.isInputEnabled)
            is UnknownState -> ChatStateFragment.newInstance(encounter, true)
        }
    }

    /*
     * Pops every entry off the child back stack.
     * */
    private fun clearChildBackStack() {
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    class Provider : SDKProvider<EncounterFragment>() {
        override fun inject(target: EncounterFragment) {
            val pagerApi = coroutinePagerApi()
            val socketClient = buildSocketClient()
            val repository = EncounterStateRepository(pagerApi, socketClient)
            // The !! throws if the fragment was created without newInstance, since only
            // newInstance puts the encounter into the arguments.
            val encounter = target.requireArguments().getParcelable<Encounter>(ENCOUNTER_EXTRA)!!
            val pagerApiSession = pagerSession()
            // ViewModelProvider keys the model to the fragment, so the factory, and the repository
            // built above, are used only when no EncounterViewModel exists yet in the fragment's
            // store.
            target.viewModel = ViewModelProvider(
                target,
                EncounterViewModelFactory(pagerApiSession, encounter, repository)
            )[EncounterViewModel::class.java]
        }
    }

    interface EncounterFinishedListener {
        fun onEncounterEnd(encounter: Encounter?)

        /**
         * Invoked when an error occurs in the current [Encounter] and it got finished
         *
         * @param errorMessage The error message
         */
        fun onEncounterEndWithError(errorMessage: String)
    }
}
