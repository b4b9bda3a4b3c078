/*
 * Shows the terms of service by binding views to the three LiveData streams of a
 * TermsOfServiceViewModel. The nested Provider builds the repository, the factory and the
 * ViewModel and assigns it to the fragment; onRequestInjection hands the fragment to Injector for
 * that step. onViewCreated looks up the views and then attaches observers, so viewModel must
 * already be set by then. Because ViewModelProvider keeps the same ViewModel across view
 * recreation, a rebuilt view receives the last loading, content and error values again and does
 * not start a new load.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider

/**
 * [Fragment] subclass that shows the terms of service.
 */
class TermsOfServiceViewerFragment : SDKBaseFragment(R.layout.pager_fragment_terms_of_service_viewer) {

    private lateinit var viewModel: TermsOfServiceViewModel

    private lateinit var loadingView: View
    private lateinit var pagerErrorView: PagerErrorView
    private lateinit var termsAndConditionsContent: TextView
    private lateinit var header: TextView

    /**
     * Observers are tied to viewLifecycleOwner so they are removed when the view is destroyed, and
     * they are not attached twice when the view is recreated.
     */
    private fun setObservers() {
        viewModel.showLoading.observe(viewLifecycleOwner, this::showLoading)
        viewModel.termsOfService.observe(viewLifecycleOwner, this::showTermsOfService)
        viewModel.showRetry.observe(viewLifecycleOwner, this::showRetry)
    }

    private fun showLoading(show: Boolean) {
        loadingView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The retry action calls loadTermsOfService, which resets the error to null, so this method is
     * called again with null and hides the error view.
     */
    private fun showRetry(throwable: Throwable?) {
        if (throwable != null) {
            pagerErrorView
                .configureViewWithThrowable(throwable) {
                    viewModel.loadTermsOfService()
                }
                .show()
        } else {
            pagerErrorView.hide()
        }
    }

    private fun showTermsOfService(termsOfService: TermsOfService) {
        // A header title equal to the empty string removes the header from the layout with GONE
        // instead of leaving blank space.
        header.visibility = if (termsOfService.termsHeaderTitle.isEmpty()) View.GONE else View.VISIBLE
        header.text = termsOfService.termsHeaderTitle
        termsAndConditionsContent.text = termsOfService.termsContent
    }

    override fun fragmentTitle(): String {
        return requireContext().getString(R.string.pager_tos_title)
    }

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById(R.id.pager_loading)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        termsAndConditionsContent = view.findViewById(R.id.pager_tos_validation_content)
        header = view.findViewById(R.id.pager_tos_validation_title)
        // Makes the TextView scroll its own content, so long terms can be read inside the fixed
        // area.
        termsAndConditionsContent.movementMethod = ScrollingMovementMethod()
        setObservers()
    }

    companion object {
        /**
         * Creates a new instance of [TermsOfServiceViewerFragment]
         */
        @JvmStatic
        fun newInstance(): TermsOfServiceViewerFragment = TermsOfServiceViewerFragment()
    }


    /**
     * SDK Provider for this [Fragment].  Handles dependencies required.
     */
    class Provider : SDKProvider<TermsOfServiceViewerFragment>() {
        /**
         * ViewModelProvider returns the stored ViewModel for this fragment if one exists; the
         * factory, and so a new load, is used only when none exists yet.
         */
        override fun inject(fragment: TermsOfServiceViewerFragment) {
            val coroutinePagerApi = coroutinePagerApi()
            val repository = TermsOfServiceRepository(coroutinePagerApi)
            val factory = TermsOfServiceViewModelFactory(repository)
            fragment.viewModel = ViewModelProvider(fragment, factory).get(TermsOfServiceViewModel::class.java)
        }
    }
}
