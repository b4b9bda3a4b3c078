/*
 * Shows providers for ids passed in the fragment arguments, with loading, empty and error states
 * driven by SearchProviderViewModel LiveData. The nested Provider creates the view model during
 * injection through SearchProvidersViewModelFactory and a SearchProvidersTask. The view model must
 * be set before onViewCreated registers observers. Tapping a provider adds a detail fragment, and
 * the error view's retry calls fetchProviders again.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider

internal class SearchProvidersFragment : SDKBaseFragment() {

    /**
     * Assigned by Provider.inject; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SearchProviderViewModel

    private lateinit var emptyView: View
    private lateinit var loadingView: View
    private lateinit var pagerErrorView: PagerErrorView
    private lateinit var providersView: SearchProvidersView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById(R.id.pager_loading)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        emptyView = view.findViewById(R.id.pager_empty)
        providersView = view.findViewById(R.id.search_providers_list)
        view.findViewById<TextView>(R.id.pager_empty_message)
            .setText(R.string.pager_search_provider_no_results)

        // Observers are tied to viewLifecycleOwner, so they are removed with the view and
        // registered again for each new view.
        setObservers()
        KeyboardUtils.close(view = view)
    }

    private fun goToProviderDetail(provider: com.pelsarix.sdk.Provider) {
        addFragment(
            SearchProviderDetailFragment.newInstance(provider),
            "search_provider_detail_tag"
        )
    }

    private fun providerIds(): Array<String> {
        // Both assertions throw NullPointerException if the fragment was not built through
        // newInstance.
        return arguments!!.getStringArray(EXTRA_IDS)!!
    }

    private fun setObservers() {
        viewModel.showLoading.observe(viewLifecycleOwner) {
            showLoading(it)
        }
        viewModel.showRetry.observe(viewLifecycleOwner) {
            showRetry(it)
        }
        viewModel.showProviders.observe(viewLifecycleOwner) {
            showProviders(it)
        }
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE keeps the view's layout space, unlike the GONE used for the empty view.
        loadingView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun showProviders(providers: List<com.pelsarix.sdk.Provider>) {
        // An empty list shows the empty view but leaves providersView in whatever state it had.
        if (providers.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE

            providersView.visibility = View.VISIBLE
            providersView.show(providers) { provider ->
                goToProviderDetail(provider = provider)
            }
        }
    }

    private fun showRetry(throwable: Throwable?) {
        if (throwable != null) {
            // Retry refetches through the same view model, which clears this error and shows
            // loading again.
            pagerErrorView.configureViewWithThrowable(throwable) {
                viewModel.fetchProviders()
            }.show()
        } else {
            pagerErrorView.hide()
        }
    }

    internal companion object {

        const val TAG = "search_providers_tag"

        private const val EXTRA_IDS = "EXTRA_IDS"

        /**
         * The ids go into the arguments bundle so that providerIds() can read them back during
         * injection.
         */
        fun newInstance(parentIds: Array<String>): SearchProvidersFragment {
            val fragment = SearchProvidersFragment()
            val args = Bundle()
            args.putStringArray(EXTRA_IDS, parentIds)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Injects required dependencies
     */
    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_search_provider_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pager_fragment_search_providers, container, false)
    }

    class Provider : SDKProvider<SearchProvidersFragment>() {

        override fun inject(fragment: SearchProvidersFragment) {
            // ViewModelProvider reuses an existing view model for this fragment, so the factory
            // and these ids are only used when none exists yet.
            val providerIds = fragment.providerIds()
            fragment.viewModel = ViewModelProvider(
                fragment,
                SearchProvidersViewModelFactory(
                    SearchProvidersTask(coroutineSchedulingApi()),
                    providerIds
                )
            ).get(SearchProviderViewModel::class.java)
        }
    }

}
