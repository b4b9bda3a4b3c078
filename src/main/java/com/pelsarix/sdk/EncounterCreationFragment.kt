/*
 * Runs the encounter creation flow by building an EncounterCreationViewModel from the fragment
 * arguments, a session and two repositories, then turning each of its outputs into a UI action.
 * Event outputs swap the child screen (terms of service or documents), request location
 * permissions, or report the final encounter or error to the host activity. State outputs toggle
 * the loading and retry views. Outside code moves the flow on by calling termsOfServiceAccepted or
 * documentsAccepted, which forward to the view model.
 */
package com.pelsarix.sdk

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.transaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

/**
 * Argument keys written by newInstance; the arguments bundle is handed whole to the view model
 * factory in onViewCreated.
 */
const val ENCOUNTER_CONFIG_EXTRA = "ENCOUNTER_CONFIG_EXTRA"
const val ERROR_SHOULD_FINISH_EXTRA = "ERROR_SHOULD_FINISH_EXTRA"

private const val CREATION_FRAGMENT_TAG = "CREATION_FRAGMENT_TAG"
/**
 * Matched in onRequestPermissionsResult; results with any other code are ignored.
 */
private const val LOCATION_PERMISSIONS_REQUEST_CODE = 126

class EncounterCreationFragment : SDKBaseFragment(R.layout.pager_fragment_encounter_creation) {
    companion object {

        @JvmStatic
        fun newInstance(encounterConfig: EncounterConfig, errorShouldFinish: Boolean): EncounterCreationFragment {
            return EncounterCreationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ENCOUNTER_CONFIG_EXTRA, encounterConfig)
                    putBoolean(ERROR_SHOULD_FINISH_EXTRA, errorShouldFinish)
                }
            }
        }

        const val TAG = "EncounterCreationFragment"
    }

    interface EncounterCreationListener {
        fun onEncounterCreationError(pagerException: PagerException)
        fun onEncounterReady(encounter: Encounter)
    }

    private lateinit var viewModel: EncounterCreationViewModel

    private lateinit var loadingView: View
    private lateinit var pagerErrorView: PagerErrorView

    /**
     * Null before onAttach and after onDetach, so the notify methods do nothing outside that
     * window.
     */
    private var encounterCreationListener: EncounterCreationListener? = null


    private fun notifyEncounterCreationError(pagerException: PagerException) {
        encounterCreationListener?.onEncounterCreationError(pagerException)
    }

    private fun notifyEncounterReady(encounter: Encounter) {
        encounterCreationListener?.onEncounterReady(encounter)
    }

    /**
     * Every child screen goes into sdk_content under one tag, so at most one creation child is
     * shown at a time. For example, the first call finds no tagged fragment and uses no animation,
     * while a later call fades between the old and new screens.
     */
    private fun replaceChildFragment(fragment: Fragment) {
        KeyboardUtils.close(view)
        // Only animate when a previous child fragment is being replaced
        val hasCurrentFragment = childFragmentManager.findFragmentByTag(CREATION_FRAGMENT_TAG) != null
        childFragmentManager.apply {
            // Passing null with POP_BACK_STACK_INCLUSIVE clears every child back stack entry
            // before the new screen replaces the old one.
            popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }.transaction(allowStateLoss = true) {
            setCustomAnimations(
                    if (hasCurrentFragment) android.R.anim.fade_in else 0,
                    if (hasCurrentFragment) android.R.anim.fade_out else 0
            )
            replace(R.id.sdk_content, fragment, CREATION_FRAGMENT_TAG)
        }
    }

    private fun requestLocationPermissions() {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSIONS_REQUEST_CODE)
    }

    private fun showDocuments(errorData: PagerErrorData) {
        // Uses the activity title when there is one, else this fragment's own title.
        val title = activity?.title?.toString() ?: fragmentTitle()
        replaceChildFragment(DocumentFragment.createWithErrorData(title, errorData))
    }

    private fun showLoading(show: Boolean) {
        loadingView.visibility = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * A null throwable hides the error view; otherwise the view is set up with a retry action that
     * restarts creation in the view model.
     */
    private fun showRetry(throwable: Throwable?) {
        if (throwable == null) {
            pagerErrorView.hide()
        } else {
            pagerErrorView.configureViewWithThrowable(throwable) {
                viewModel.retryCreation()
            }.show()
        }
    }

    private fun showTermsOfService() {
        replaceChildFragment(TermsOfServiceAcceptFragment.newInstance())

    }

    fun documentsAccepted() {
        viewModel.apply {
            documentsAccepted()
        }
    }

    override fun fragmentTitle() = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if a non-null host activity does not implement
        // EncounterCreationListener.
        encounterCreationListener = activity as EncounterCreationListener?
    }

    override fun onDetach() {
        super.onDetach()
        encounterCreationListener = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Reports a grant only when every entry in grantResults is PERMISSION_GRANTED; one
            // denied permission counts as not granted.
            LOCATION_PERMISSIONS_REQUEST_CODE -> viewModel.locationPermissionsGranted(grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The repositories get the application context rather than the fragment's context.
        val viewModelFactory = EncounterEncounterViewModelFactory(
                arguments,
                SDKProvider.pagerSession(),
                LocationRepository(requireContext().applicationContext),
                AddressRepository(requireContext().applicationContext)
        )

        // The provider is scoped to this fragment, so the view model outlives view recreation and
        // keeps its progress.
        viewModel = ViewModelProvider(this, viewModelFactory).get(EncounterCreationViewModel::class.java)

        loadingView = view.findViewById(R.id.pager_loading)
        pagerErrorView = view.findViewById(R.id.pager_error_view)


        viewModel.apply {
            // All observers use viewLifecycleOwner, so they are bound to the current view and
            // detached when it is destroyed.
            encounter.observe(viewLifecycleOwner, EventObserver { notifyEncounterReady(it) })

            finishWithError.observe(viewLifecycleOwner, EventObserver { notifyEncounterCreationError(it) })

            requestLocationPermissions.observe(viewLifecycleOwner, EventObserver { requestLocationPermissions() })

            termsOfServiceAcceptanceRequired.observe(viewLifecycleOwner, EventObserver { showTermsOfService() })

            documentsAcceptanceRequired.observe(viewLifecycleOwner, EventObserver { showDocuments(it) })

            // Loading and retry state use a plain Observer and receive the value directly rather
            // than through EventObserver.
            showLoading.observe(viewLifecycleOwner, Observer { showLoading(it) })

            showRetry.observe(viewLifecycleOwner, Observer { showRetry(it) })
        }


    }

    fun termsOfServiceAccepted() {
        viewModel.termsOfServiceAccepted()
    }
}
