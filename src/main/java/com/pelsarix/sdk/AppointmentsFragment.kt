/*
 * Shows the user's appointments in a pager page, loads more as the list scrolls, and switches
 * between loading, empty, list and error states. Provider.inject builds the view model, and
 * onAttach requires the host activity to be an AppointmentActionListener. onViewCreated binds the
 * views, then wires the listeners and observers. Taps and scrolls go to the view model as calls.
 * Its LiveData streams drive what is visible, and its events drive navigation through the action
 * listener or a detail fragment.
 */
package com.pelsarix.sdk

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.lifecycle.ViewModelProvider

class AppointmentsFragment : SDKBaseFragment(R.layout.pager_fragment_appointments) {

    companion object {

        @JvmStatic
        fun newInstance(): AppointmentsFragment {
            // The tracking event fires only through this factory, not when the system recreates
            // the fragment with its no-argument constructor.
            Tracker.event(TrackEvent.SDK_APPOINTMENTS_CONTROLLER).track()
            return AppointmentsFragment()
        }
    }

    /**
     * Provider.inject assigns this, and setListeners and setObservers read it, so injection has to
     * run before onViewCreated.
     */
    internal lateinit var viewModel: AppointmentsViewModel

    private lateinit var actionListener: AppointmentActionListener

    private lateinit var loadingView: View
    private lateinit var appointmentsView: AppointmentsView
    private lateinit var emptyView: View
    private lateinit var pagerErrorView: PagerErrorView
    private lateinit var scheduleButton: Button

    override fun fragmentTitle(): String {
        return getString(R.string.pager_appointments_title)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here at attach time, with the activity
        // named in the message, rather than later on first navigation.
        actionListener = try {
            requireActivity() as AppointmentActionListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement AppointmentActionListener")
        }
    }

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Tracker.page(TrackPage.APPOINTMENTS).track()

        loadingView = view.findViewById(R.id.pager_loading)
        appointmentsView = view.findViewById(R.id.appointments_view)
        emptyView = view.findViewById(R.id.appointments_empty_view)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        scheduleButton = view.findViewById(R.id.schedule_appointment)

        // Once laid out, pad the list bottom so the schedule button does not cover it
        scheduleButton.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Padding is the button height plus its top and bottom padding, so a 48px button
                // with 8px above and below gives 64px of bottom padding on the list.
                val padding = scheduleButton.height + scheduleButton.totalPaddingTop + scheduleButton.totalPaddingBottom
                appointmentsView.setPadding(0, 0, 0, padding)
                // Removing the listener makes the padding run once, after the first layout, when
                // the button height is known.
                scheduleButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Both calls read the view fields bound above, so they must come after the findViewById
        // calls.
        setListeners()
        setObservers()
    }

    private fun openAppointmentDetail(appointment: Appointment) {
        Tracker.event(TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_SELECTED).track()
        addFragment(AppointmentDetailFragment.newInstance(appointment), "appointment_detail_tag")
    }

    private fun hideLoading() {
        loadingView.visibility = View.INVISIBLE
    }

    private fun hideLoadingMore() {
        appointmentsView.hideLoadingMoreBottomView()
    }

    /**
     * Passing null drops the scroll callback, so reaching the end of the list no longer asks the
     * view model for more pages.
     */
    private fun removeScroll() {
        hideLoadingMore()
        appointmentsView.addScrollCallback(null)
    }

    private fun setListeners() {
        appointmentsView.setListener { appointment: Appointment -> viewModel.appointmentSelected(appointment) }
        scheduleButton.setOnClickListener { viewModel.scheduleAnAppointment() }
        appointmentsView.addScrollCallback { viewModel.fetchMoreAppointments() }
    }

    private fun setObservers() {
        // Observing with viewLifecycleOwner ties each subscription to this view, so updates stop
        // when the view is destroyed.
        viewModel.appointments.observe(viewLifecycleOwner) { appointments -> showAppointments(appointments) }
        viewModel.showLoading.observe(viewLifecycleOwner) { show -> if (show) showLoading() else hideLoading() }
        viewModel.showLoadingMore.observe(viewLifecycleOwner) { show -> if (show) showLoadingMore() else hideLoadingMore() }
        viewModel.showRetry.observe(viewLifecycleOwner) { error -> showRetry(error) }
        viewModel.showEncounter.observe(viewLifecycleOwner, EventObserver { pair: Pair<EncounterConfig, Encounter> ->
            pair.let { (configuration, encounter) -> actionListener.onActionGoToEncounter(configuration, encounter) }
        })
        viewModel.scheduleAnAppointment.observe(viewLifecycleOwner, EventObserver { encounterConfig: EncounterConfig ->
            actionListener.onActionCreateEncounter(encounterConfig)
        })
        viewModel.appointmentSelected.observe(viewLifecycleOwner, EventObserver { appointment: Appointment ->
            openAppointmentDetail(appointment)
        })
        // Only true triggers a change, and the scroll callback is never re-added afterwards in
        // this class.
        viewModel.noMoreAppointments.observe(viewLifecycleOwner) { noMoreAppointments: Boolean -> if (noMoreAppointments) removeScroll() }
    }

    /**
     * Null and empty lists both show the empty view. The schedule button is shown in either case,
     * undoing showLoading and showRetry, but the error view is left as it is.
     */
    private fun showAppointments(appointments: List<Appointment>?) {
        scheduleButton.visibility = View.VISIBLE
        if (appointments.isNullOrEmpty()) {
            emptyView.visibility = View.VISIBLE
            loadingView.visibility = View.INVISIBLE
            appointmentsView.visibility = View.INVISIBLE
            return
        }
        appointmentsView.visibility = View.VISIBLE

        appointmentsView.show(appointments)
    }

    /**
     * The schedule button is hidden too and reappears only when showAppointments runs.
     */
    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        appointmentsView.visibility = View.INVISIBLE
        emptyView.visibility = View.INVISIBLE
        scheduleButton.visibility = View.INVISIBLE
    }

    private fun showLoadingMore() {
        appointmentsView.showLoadingMoreBottomView()
    }

    /**
     * A null throwable only hides the error view. The loader, list and button stay as the other
     * observers last left them. The retry action restarts from the first page.
     */
    private fun showRetry(throwable: Throwable?) {
        if (throwable != null) {
            loadingView.visibility = View.INVISIBLE
            appointmentsView.visibility = View.INVISIBLE
            scheduleButton.visibility = View.INVISIBLE
            pagerErrorView.configureViewWithThrowable(throwable) { viewModel.fetchInitialAppointments() }
            pagerErrorView.show()
        } else {
            pagerErrorView.hide()
        }
    }

    class Provider : SDKProvider<AppointmentsFragment>() {

        override fun inject(target: AppointmentsFragment) {
            // The repository and the encounter task each get the value returned by
            // coroutinePagerApi().
            val repository = AppointmentRepository(coroutinePagerApi(), pagerUser())
            val task = UpdateEncounterTask(coroutinePagerApi())
            val viewModelFactory = AppointmentsViewModelFactory(repository, task)
            // Scoping the provider to the fragment returns the same view model across
            // configuration changes, so loaded pages survive rotation.
            target.viewModel = ViewModelProvider(target, viewModelFactory).get(AppointmentsViewModel::class.java)
        }
    }
}
