/*
 * Shows the privacy policy page in a WebView and loads its URL from terms-of-service data that a
 * view model publishes. The nested Provider builds that view model from an API, a repository and a
 * factory, then assigns it to the fragment. That must happen before onViewCreated, because
 * setObservers reads the lateinit viewModel. The observers toggle a loading indicator, load the
 * policy URL, and swap the WebView for an error view whose retry reloads the terms. Redirects stay
 * inside the WebView, and other navigations open externally through an ACTION_VIEW intent.
 */
package com.pelsarix.sdk

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.JvmStatic

class PrivacyPolicyViewerFragment :
    SDKBaseFragment(R.layout.pager_fragment_privacy_policy_viewer) {

    private lateinit var loadingView: View
    private lateinit var webView: WebView
    private lateinit var pagerErrorView: PagerErrorView
    private lateinit var viewModel: TermsOfServiceViewModel
    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById(R.id.pager_loading)
        webView = view.findViewById(R.id.webview)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A user-initiated navigation returns true, so the WebView does not load the URL
                // itself. A null request also returns true and opens nothing.
                return if (request?.isRedirect == true) {
                    //ignore automatic redirects
                    false
                } else {
                    request?.url?.let { openUrl(it) }
                    true
                }
            }
        }
        // Runs after the views are bound, because each observer callback touches them.
        setObservers()
    }

    override fun fragmentTitle(): String =
        requireContext().getString(R.string.pager_tos_privacy_policy_title)

    private fun openUrl(url: Uri) {
        Intent(Intent.ACTION_VIEW).also { intent ->
            intent.data = url
            startActivity(intent)
        }
    }

    private fun setObservers() {
        viewModel.showLoading.observe(viewLifecycleOwner, ::showLoading)
        viewModel.termsOfService.observe(viewLifecycleOwner, ::showPrivacyPolicy)
        viewModel.showRetry.observe(viewLifecycleOwner, ::showRetry)
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE keeps the indicator's layout space, so the surrounding layout does not shift.
        loadingView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun showPrivacyPolicy(tos: TermsOfService) {
        webView.loadUrl(tos.privacyUrl)
    }

    private fun showRetry(throwable: Throwable?) {
        // Visibility is inverted: an error hides the WebView and shows the error view, and a null
        // throwable hides the error view and shows the WebView.
        val visibility = if (throwable != null) {
            pagerErrorView.configureViewWithThrowable(throwable) {
                viewModel.loadTermsOfService()
            }.show()
            View.GONE
        } else {
            pagerErrorView.hide()
            View.VISIBLE
        }
        webView.visibility = visibility
    }

    override fun onDestroyView() {
        // Child views are removed and the WebView destroyed before super, so its native resources
        // are released while the view still exists.
        webView.removeAllViews()
        webView.destroy()
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance() = PrivacyPolicyViewerFragment()
    }

    class Provider : SDKProvider<PrivacyPolicyViewerFragment>() {
        override fun inject(fragment: PrivacyPolicyViewerFragment) {
            val api = coroutinePagerApi()
            val repository = TermsOfServiceRepository(api)
            val factory = TermsOfServiceViewModelFactory(repository)
            // The ViewModelProvider is scoped to the fragment, so the same view model instance is
            // reused for as long as that scope lives.
            fragment.viewModel =
                ViewModelProvider(fragment, factory)[TermsOfServiceViewModel::class.java]
        }
    }
}
