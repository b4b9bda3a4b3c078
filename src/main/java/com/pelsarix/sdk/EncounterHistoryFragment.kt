/*
 * Shows a paged list of past encounters and opens the chat history of one when it is picked.
 * Provider injects an EncounterHistoryViewModel built on an EncounterHistoryRepository.
 * onViewCreated binds the views and subscribes to four LiveData streams, for loading, list pages,
 * the empty state and errors. Scrolling asks the view model for the next page until a page arrives
 * flagged as the last. An error replaces the list with an error view whose retry action goes back
 * to the view model.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders

/**
 * This fragment shows the encounter history.
 */
class EncounterHistoryFragment : SDKBaseFragment(R.layout.pager_fragment_encounter_history) {
    init {
        // Runs at construction, so the event is tracked for every new instance, including
        // instances the system rebuilds.
        Tracker.event(TrackEvent.SDK_ENCOUNTER_HISTORY_CONTROLLER).track()
    }

    private lateinit var loadingView: View
    private lateinit var pagerErrorView: PagerErrorView
    private lateinit var historyView: EncounterHistoryView
    private lateinit var emptyView: View
    private lateinit var emptyMessage: TextView
    internal lateinit var viewModel: EncounterHistoryViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracked each time the view is created, unlike the construction event, which is tracked
        // once per instance.
        Tracker.page(TrackPage.CHAT_HISTORY).track()

        loadingView = view.findViewById(R.id.pager_loading)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        historyView = view.findViewById(R.id.triage_history_view)
        emptyView = view.findViewById(R.id.pager_no_messages)
        emptyMessage = view.findViewById(R.id.pager_no_messages_content)

        historyView.setEncounterHistorySelectedListener(encounterHistorySelectedListener())
        historyView.setScrollCallback(scrollCallback())
        emptyMessage.text = getString(R.string.pager_empty_triage_history)

        setObservers()
    }

    private fun setObservers() {
        viewModel.showLoading.observe(viewLifecycleOwner) { showLoading(it) }
        // Each emission destructures into the items to show and a flag that is true once no more
        // pages exist.
        viewModel.showEncounterHistory.observe(viewLifecycleOwner) { (encounterHistory, stopPagination) ->  showEncounterHistory(encounterHistory, stopPagination) }
        viewModel.showEmptyView.observe(viewLifecycleOwner) { showEmptyView(it) }
        viewModel.showRetry.observe(viewLifecycleOwner) { showRetry(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the listener and callback that refer to this fragment, so the history view no
        // longer calls back into it.
        historyView.setEncounterHistorySelectedListener(null)
        historyView.setScrollCallback(null)
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE rather than GONE keeps the view's space in the layout while it is hidden.
        loadingView.visibility = if (show) VISIBLE else INVISIBLE
    }

    private fun showEmptyView(show: Boolean) {
        emptyView.visibility = if (show) VISIBLE else INVISIBLE
    }

    /**
     * The second value from showEncounterHistory is true once the last page has arrived; then the
     * scroll callback is removed so no further pages are requested.
     */
    private fun showEncounterHistory(encounterHistory: List<EncounterHistoryUIModel>, stopPagination: Boolean) {
        if (stopPagination) historyView.setScrollCallback(null)
        // Made visible again here because showRetry sets the list to GONE when an error arrives.
        historyView.visibility = VISIBLE
        historyView.show(encounterHistory)
        historyView.setLoaded()
        historyView.hideLoading()
    }

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_triage_history_title)
    }

    private fun encounterHistorySelectedListener(): EncounterHistoryView.EncounterHistorySelectedListener {
        return EncounterHistoryView.EncounterHistorySelectedListener { triageId ->
            Tracker.event(TrackEvent.CHAT_HISTORY_CHAT_SELECTED).track()
            // Opens the chat history for the selected triageId on top of this list, under the tag
            // chat_history_tag.
            addFragment(ChatHistoryFragment.newInstance(triageId), "chat_history_tag")
        }
    }

    private fun scrollCallback(): EncounterHistoryView.ScrollCallback {
        return EncounterHistoryView.ScrollCallback {
            // The list shows its own loading indicator until showEncounterHistory receives the
            // next page and calls hideLoading.
            historyView.showLoading()
            viewModel.loadMoreHistory()
        }
    }

    private fun showRetry(throwable: Throwable?) {
        // A null throwable means no error, so only the error view is hidden and the list keeps its
        // current visibility.
        if (throwable == null) {
            pagerErrorView.hide()
        } else {
            historyView.visibility = View.GONE
            // Retry asks the view model to recover; the list reappears once a new page arrives
            // through showEncounterHistory.
            pagerErrorView.configureViewWithThrowable(throwable) {
                viewModel.recoverFromError()
            }.show()
        }
    }

    companion object {
        @JvmStatic
        @JvmName("newInstance")
        fun newInstance() = EncounterHistoryFragment()
    }

    /**
     * Provider for [EncounterHistoryFragment]
     */
    class Provider : SDKProvider<EncounterHistoryFragment>() {
        override fun inject(fragment: EncounterHistoryFragment) {
            val api = coroutinePagerApi()
            val encounterHistoryRepository = EncounterHistoryRepository(api)
            val encounterHistoryViewModelFactory = EncounterHistoryViewModelFactory(encounterHistoryRepository)
            // Scoped to the fragment, so the factory and its repository are used only when no
            // EncounterHistoryViewModel exists yet in the fragment's store.
            fragment.viewModel = ViewModelProviders.of(fragment, encounterHistoryViewModelFactory)[EncounterHistoryViewModel::class.java]
        }
    }
}
