/*
 * Finds or creates an encounter and reports each outcome to the view through LiveData events.
 * Construction reads the config and error mode from the bundle, then asks the session for the
 * current encounter. Only an ENCOUNTER_NOT_FOUND error leads to creation. Creation first tries to
 * resolve a location and address: from the session, else from the location repository when
 * permitted, else by asking the view for permissions, which it must answer through
 * locationPermissionsGranted. Terms or documents errors pause the flow until the view calls the
 * matching accepted method, which retries creation.
 */
package com.pelsarix.sdk

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class EncounterCreationViewModel(
    val bundle: Bundle?,
    private val pagerSession: PagerSession,
    private val locationRepository: LocationRepository,
    private val addressRepository: AddressRepository
) : ScopedViewModel() {

    private var encounterConfig: EncounterConfig? = null
    /**
     * Defaults to true when the bundle or extra is absent. When false, handleError shows retry for
     * every error instead of finishing.
     */
    private var errorShouldFinish = true

    /**
     * Filled by an address lookup before createEncounter runs. It stays null when the lookup fails
     * or is skipped, and is then passed to the session as null.
     */
    private var address: AddressResponse? = null

    private val _encounter = MutableLiveData<Event<Encounter>>()
    val encounter: LiveData<Event<Encounter>>
        get() = _encounter

    private val _requestLocationPermissions = MutableLiveData<Event<Unit>>()
    val requestLocationPermissions: LiveData<Event<Unit>>
        get() = _requestLocationPermissions

    private val _termsOfServiceAcceptanceRequired = MutableLiveData<Event<Unit>>()
    val termsOfServiceAcceptanceRequired: LiveData<Event<Unit>>
        get() = _termsOfServiceAcceptanceRequired

    private val _documentsAcceptanceRequired = MutableLiveData<Event<PagerErrorData>>()
    val documentsAcceptanceRequired: LiveData<Event<PagerErrorData>>
        get() = _documentsAcceptanceRequired

    private val _finishWithError = MutableLiveData<Event<PagerException>>()
    val finishWithError: LiveData<Event<PagerException>>
        get() = _finishWithError

    /**
     * Set true when fetching starts and false only in error callbacks, so a successful encounter
     * leaves it true.
     */
    private val _showLoading = MutableLiveData(false)
    val showLoading: LiveData<Boolean>
        get() = _showLoading

    /**
     * A non-null value means retry should be shown for that error. retryCreation clears it.
     */
    private val _showRetry = MutableLiveData<Throwable?>(null)
    val showRetry: LiveData<Throwable?>
        get() = _showRetry


    init {
        encounterConfig = bundle?.getParcelable("ENCOUNTER_CONFIG_EXTRA")
        errorShouldFinish = bundle?.getBoolean("ERROR_SHOULD_FINISH_EXTRA", true) ?: true

        // Runs in init, so the lookup starts as soon as the view model is built.
        fetchCurrentEncounter()
    }

    /**
     * Encounter Creator
     */
    private fun fetchCurrentEncounter() {
        _showLoading.value = true

        pagerSession.currentEncounter(object : EncounterCallback {
            override fun onSuccess(encounter: Encounter) {
                _encounter.value = Event(encounter)
            }

            override fun onError(exception: PagerException) {
                // A missing encounter is the normal route into creation, so loading stays shown.
                if (exception.error() == PagerError.ENCOUNTER_NOT_FOUND) {
                    findAddressAndCreateEncounter()
                } else {
                    _showLoading.value = false
                    handleError(exception)
                }
            }

        })
    }

    private fun findAddressAndCreateEncounter() {
        val currentLocation = pagerSession.getLocation()
        when {
            currentLocation != null -> {
                Tracker.event(TrackEvent.SDK_LOCATION_PROVIDED).track()
                findAddress(currentLocation)
            }
            // With location services off, the encounter is created without location instead of
            // asking for permissions.
            currentLocation == null && !locationRepository.isLocationEnabled() -> {
                Tracker.event(TrackEvent.SDK_LOCATION_FETCH_NEEDED).track()
                createEncounter()
            }
            else -> {
                Tracker.event(TrackEvent.SDK_LOCATION_FETCH_NEEDED).track()
                if (locationRepository.hasLocationPermissions) {
                    findLocationAndAddress()
                } else {
                    // The flow stops here until the view calls locationPermissionsGranted.
                    _requestLocationPermissions.value = Event(Unit)
                }
            }
        }
    }

    private val locationExceptionHandler = CoroutineExceptionHandler { _, exception ->
        if (viewModelScope.isActive) {
            Tracker.event(TrackEvent.SDK_LOCATION_FETCH_ERROR).withThrowable(exception).track()
            createEncounter()
        }
    }

    private fun findLocationAndAddress() {
        viewModelScope.launch(locationExceptionHandler) { // If exception is thrown while fetching location, create encounter without location and address
            val location = locationRepository.findLocation()

            // An exception from either lookup reaches locationExceptionHandler, which creates the
            // encounter anyway with whatever address already holds.
            address = addressRepository.find(location)
            createEncounter()
        }
    }

    private fun findAddress(location: Location) {
        viewModelScope.launch {
            // If exception is thrown while fetching address, create encounter without address
            try {
                address = addressRepository.find(location)
            } catch (e: Exception) {
                // Continue below without an address.
            } finally {
                // Throws if the scope was cancelled during the lookup, so no encounter is created
                // after that.
                ensureActive()
                createEncounter()
            }
        }
    }

    internal fun createEncounter() {
        // Without a config from the bundle, nothing is created and no event is emitted.
        encounterConfig?.let {
            pagerSession.createEncounter(it, address, object : EncounterCallback {
                override fun onSuccess(encounter: Encounter) {
                    _encounter.value = Event(encounter)
                }

                override fun onError(exception: PagerException) {
                    _showLoading.value = false

                    when (exception.error()) {
                        PagerError.TERMS_OF_SERVICE_REQUIRED -> {
                            _termsOfServiceAcceptanceRequired.value =
                                Event(Unit)
                        }
                        PagerError.DOCUMENT_REQUIRED -> {
                            _documentsAcceptanceRequired.value =
                                Event(exception.pagerErrorData())
                        }
                        else -> {
                            handleError(exception)
                        }
                    }
                }
            })
        }
    }

    /**
     * Permissions
     */
    fun locationPermissionsGranted(permissionsGranted: Boolean) {
        // A granted permission with location services off still creates the encounter without
        // location.
        if (permissionsGranted && locationRepository.isLocationEnabled()) {
            findLocationAndAddress()
        } else {
            createEncounter()
        }
    }

    fun termsOfServiceAccepted() {
        createEncounter()
    }

    fun documentsAccepted() {
        createEncounter()
    }

    private fun handleError(exception: PagerException) {
        // Connectivity errors always show retry, whatever errorShouldFinish holds.
        if (!errorShouldFinish || exception.error() == PagerError.CONNECTIVITY_ERROR) {
            _showRetry.value = exception
        } else {
            _finishWithError.value = Event(exception)
        }
    }

    fun retryCreation() {
        // Clears retry before refetching, and fetchCurrentEncounter sets loading to true again.
        _showRetry.value = null
        fetchCurrentEncounter()
    }
}
