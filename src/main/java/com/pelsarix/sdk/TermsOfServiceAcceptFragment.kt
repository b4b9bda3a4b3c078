/*
 * Presents the terms of service acceptance screen and routes the user's choices. Tapping agree
 * calls the view model, and the fragment reacts to its three LiveData streams: it swaps the
 * loading view for the terms view, shows or dismisses an error dialog, and on acceptance records
 * consent in the session and notifies the host activity. Two other buttons push viewer fragments
 * for the full terms and the privacy policy. The host activity must implement the listener, and
 * `viewModel` must be injected through `Provider` before `onViewCreated` registers the observers.
 */
package com.pelsarix.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.JvmStatic

/**
 * Fragment to present Terms and Services
 */
@kotlin.Suppress("unused")
class TermsOfServiceAcceptFragment : SDKBaseFragment() {

    /**
     * ViewModel to handle this view state
     */
    private lateinit var viewModel: TermsOfServiceAcceptViewModel

    /**
     * Callback to notify events to its listener
     */
    private var callback: TermsAndConditionsAcceptedListener? = null

    /**
     * Callback to notify that Terms and Conditions where accepted
     */
    interface TermsAndConditionsAcceptedListener {

        /**
         * Notify Terms and Conditions accepted
         */
        fun onTermsAndConditionsAccepted()
    }

    /**
     * Bound in onViewCreated and toggled by showLoading, so reading them before the view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingView: View
    private lateinit var termsAndConditionsView: View
    private lateinit var agree: AppCompatButton

    /**
     * Dialog to show error.
     */
    private var errorDialog: ConfirmDialog? = null

    /**
     * Only `newInstance` sends the controller tracking event; building the fragment with its
     * constructor skips it.
     */
    companion object {
        /**
         * Creates TermsOfServiceAcceptFragment
         */
        @JvmStatic
        fun newInstance(): TermsOfServiceAcceptFragment {
            Tracker.event(TrackEvent.SDK_TOC_CONTROLLER).track()
            return TermsOfServiceAcceptFragment()
        }
    }

    /**
     * Tracks the tap, then pushes the privacy policy viewer above this screen.
     */
    private fun goToViewPP() {
        Tracker.event(TrackEvent.TOS_TAP_PRIVACY).track()
        addFragment(PrivacyPolicyViewerFragment.newInstance(), null)
    }

    private fun goToViewTOS() {
        Tracker.event(TrackEvent.TOS_TAP_TOS).track()
        addFragment(TermsOfServiceViewerFragment.newInstance(), null)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop with the view; only the accepted
     * stream uses EventObserver.
     */
    private fun setObservers() {
        viewModel.showLoading.observe(viewLifecycleOwner) { loading -> showLoading(loading) }
        viewModel.showRetry.observe(viewLifecycleOwner) { error -> showRetry(error) }
        viewModel.showTermsAccepted.observe(viewLifecycleOwner, EventObserver { showTermsAccepted() })
    }

    /**
     * On first observe the default false arrives, so the loading view becomes INVISIBLE and the
     * terms view VISIBLE.
     */
    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingView.visibility = View.VISIBLE
            termsAndConditionsView.visibility = View.GONE
        } else {
            // INVISIBLE, unlike GONE, keeps the loading view's layout space.
            loadingView.visibility = View.INVISIBLE
            termsAndConditionsView.visibility = View.VISIBLE
        }
    }

    private fun showRetry(throwable: Throwable?) {
        // A null error comes from the view model clearing its retry state when a new accept
        // starts, so any open dialog is dismissed.
        if (throwable == null) {
            errorDialog?.let { dialog ->
                if (dialog.isShowing) dialog.dismiss()
            }
        } else {
            val context = requireContext()
            // Keeping the dialog here lets a later null error dismiss it.
            errorDialog = ConfirmDialog.createDialog(context).apply {
                setTitle(R.string.pager_error_dialog_title)
                setMessage(R.string.pager_error_dialog_message)
                setConfirmButton(R.string.pager_error_dialog_button)
                setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                    override fun onConfirm(dialog: ConfirmDialog) {
                        dialog.dismiss()
                    }
                })
                setCancelable(true)
                show()
            }
        }
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_tos_title)
    }

    /**
     * Consent is recorded in the session before the host is told, so the listener sees the updated
     * session.
     */
    private fun showTermsAccepted() {
        SDKProvider.pagerSession().userAcceptConsentOfCare(true)
        callback?.onTermsAndConditionsAccepted()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to an activity that lacks the listener fails at once with a RuntimeException.
        if (activity !is TermsAndConditionsAcceptedListener) {
            throw RuntimeException("${requireActivity()} must implement AcceptedTermsAndConditionsCallback")
        }
        callback = activity as TermsAndConditionsAcceptedListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pager_fragment_terms_of_service_accept, container, false)
    }

    /**
     * Clearing the callback keeps the detached activity from being referenced and turns later
     * acceptances into no-ops for the listener.
     */
    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById(R.id.pager_loading)
        termsAndConditionsView = view.findViewById(R.id.pager_tos_validation)

        agree = view.findViewById(R.id.pager_tos_validation_agree)
        // The click is tracked before the accept request starts; the debounced listener guards
        // against repeated taps.
        agree.setOnDebouncedClickListener {
            Tracker.event(TrackEvent.TOS_TAP_AGREE).track()
            viewModel.acceptTermsOfServices()
        }
        view.findViewById<Button>(R.id.pager_view_tos).setOnDebouncedClickListener { goToViewTOS() }
        view.findViewById<Button>(R.id.pager_privacy_policy).setOnDebouncedClickListener { goToViewPP() }
        // Runs after the views are bound, because the observers' callbacks touch loadingView and
        // termsAndConditionsView.
        setObservers()
    }

    /**
     * Provides injector for our view.
     */
    class Provider : SDKProvider<TermsOfServiceAcceptFragment>() {

        /**
         * Builds the chain from API to repository to factory for this fragment.
         */
        override fun inject(fragment: TermsOfServiceAcceptFragment) {
            val api = coroutinePagerApi()
            val repository = TermsOfServiceRepository(api)
            val factory = TermsOfServiceAcceptViewModelFactory(repository)
            // The provider is scoped to the fragment, so later lookups for this fragment return
            // the same view model instead of a new one.
            fragment.viewModel = ViewModelProvider(fragment, factory).get(TermsOfServiceAcceptViewModel::class.java)
        }
    }

}
