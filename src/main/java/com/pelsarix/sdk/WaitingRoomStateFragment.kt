/*
 * Shows the waiting room state for one encounter: the view model polls while the fragment is
 * started, and the view observes its loading flag, its title and message data, and a walking
 * index. While loading, the texts are hidden and the loading view is shown. Each data update fills
 * the texts, using string resources when the data or a field is null, and announces changed text
 * for accessibility, except on the first update. The walking index tints the matching one of three
 * person images.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

internal class WaitingRoomStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_waiting_room) {
    companion object {
        @JvmStatic
        fun newInstance(encounter: Encounter): WaitingRoomStateFragment {
            // The encounter is stored under the ENCOUNTER_EXTRA key, and these arguments are later
            // handed to the view model factory.
            return WaitingRoomStateFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ENCOUNTER_EXTRA", encounter)
                }
            }
        }
    }

    private lateinit var viewModel: WaitingRoomStateViewModel

    // The first data update after the waiting room state opens makes no announcement;
    // this flag is set once that first update has been handled.
    private var readyToMakeAnnouncement = false

    private fun buildAnnouncement(title: TextView, message: TextView): String {
        return ("${title.text} ${message.text}")
    }

    private fun makeAnnouncement(oldAnnouncement: CharSequence?, newAnnouncement: CharSequence?) {
        // An announcement is made only when the combined title and message text has changed, and
        // never on the first update because the flag is still false then; every call sets the
        // flag, so later updates can announce.
        readyToMakeAnnouncement.let {
            if (it && oldAnnouncement != newAnnouncement) {
                val applicationContext = requireActivity().applicationContext
                makeAccessibilityAnnouncement(applicationContext, newAnnouncement)
            }
            readyToMakeAnnouncement = true
        }
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_state_waiting_room_fragment_title)
    }

    override fun onStart() {
        // Polling is tied to onStart and onStop, so it runs only while the fragment is started;
        // onStart follows onViewCreated, so the view model is already set here.
        super.onStart()
        viewModel.startPollingWaitingRoom()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopPollingWaitingRoom()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val waitingRoomRepository =
            WaitingRoomRepository(pagerApi = SDKProvider.coroutinePagerApi())
        viewModel = ViewModelProvider(
            this,
            WaitingRoomStateViewModelFactory(arguments, waitingRoomRepository),
        ).get(WaitingRoomStateViewModel::class.java)

        val personImage0 = view.findViewById<TintedImageView>(R.id.pager_state_image_person_0)
        val personImage1 = view.findViewById<TintedImageView>(R.id.pager_state_image_person_1)
        val personImage2 = view.findViewById<TintedImageView>(R.id.pager_state_image_person_2)
        val personImages = listOf(personImage0, personImage1, personImage2)
        val title = view.findViewById<TextView>(R.id.pager_state_title)
        val message = view.findViewById<TextView>(R.id.pager_state_message)
        val loading = view.findViewById<View>(R.id.pager_state_loading)

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            title.isGone = isLoading == true
            message.isGone = isLoading == true
            loading.isVisible = isLoading == true
        }

        viewModel.data.observe(viewLifecycleOwner) {
            // Text is read before and after the update, so the comparison is against what was
            // previously displayed.
            val oldAnnouncement = buildAnnouncement(title, message)
            title.text = it?.title ?: getString(R.string.pager_state_waiting_room_title)
            message.text = it?.message ?: getString(R.string.pager_state_waiting_room_message)
            val newAnnouncement = buildAnnouncement(title, message)
            makeAnnouncement(oldAnnouncement, newAnnouncement)
        }

        viewModel.walkingIndex.observe(viewLifecycleOwner) {
            // An index of 1 tints only personImage1, an index outside 0 to 2 tints none, and null
            // leaves the tints unchanged.
            it?.let {
                personImages.forEachIndexed { i, personImage ->
                    personImage.setTintEnabled(i == it)
                }
            }
        }
    }
}
