/*
 * Loads the user's appointments page by page from AppointmentRepository and exposes loading,
 * retry, list, end-of-list and one-shot navigation state as LiveData for a screen to observe.
 * Construction starts the first load. Every load goes through fetchAppointments, which uses the
 * accumulated appointmentsList to pick between the first page and the next one. Failures end in
 * showError, which clears both spinners and publishes the throwable. Scheduling runs
 * UpdateEncounterTask separately and turns its result into either an encounter event or a schedule
 * event.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class AppointmentsViewModel(
  private val repository: AppointmentRepository,
  private val updateEncounterTask: UpdateEncounterTask
) : ScopedViewModel() {

  private val _showLoading = MutableLiveData<Boolean>().default(false)
  val showLoading: LiveData<Boolean> = _showLoading

  private val _showLoadingMore = MutableLiveData<Boolean>().default(false)
  val showLoadingMore: LiveData<Boolean> = _showLoadingMore

  private val _showRetry = MutableLiveData<Throwable?>().default(null)
  val showRetry: LiveData<Throwable?> = _showRetry

  private val _appointments = MutableLiveData<List<Appointment>>()
  val appointments: LiveData<List<Appointment>> = _appointments

  private val _appointmentSelected = MutableLiveData<Event<Appointment>>()
  val appointmentSelected: LiveData<Event<Appointment>> = _appointmentSelected

  private val _showEncounter = MutableLiveData<Event<Pair<EncounterConfig, Encounter>>>()
  val showEncounter: LiveData<Event<Pair<EncounterConfig, Encounter>>> = _showEncounter

  private val _scheduleAnAppointment = MutableLiveData<Event<EncounterConfig>>()
  val scheduleAnAppointment: LiveData<Event<EncounterConfig>> = _scheduleAnAppointment

  private val _noMoreAppointments = MutableLiveData<Boolean>().default(false)
  val noMoreAppointments: LiveData<Boolean> = _noMoreAppointments

  /**
   * Holds every appointment fetched so far. Its emptiness decides whether the next fetch asks for
   * the first page or for another page.
   */
  private var appointmentsList = arrayListOf<Appointment>()

  /**
   * Read once, when the view model is built, and compared against each page's size.
   */
  private val paginationLimit: Int = repository.paginationLimit()

  /**
   * Appends the fetched page to appointmentsList and returns only that page. If a fetch returns
   * nothing, the list stays empty, so the next call requests the first page again.
   */
  private suspend fun fetchAppointments(): List<Appointment> {
    val appointments = if (appointmentsList.isEmpty()) {
      repository.getAppointments()
    } else {
      repository.getMoreAppointments()
    }
    appointmentsList.addAll(appointments)
    // With a limit of 20, a page of 20 leaves more possible. A page of 7, or an empty page, sets
    // noMoreAppointments to true.
    if (appointments.isEmpty() || appointments.size < paginationLimit) {
      // Received less items than limit, so we reached the end
      // No need for another page request
      this._noMoreAppointments.value = true
    }
    return appointments
  }

  fun appointmentSelected(appointment: Appointment) {
    this._appointmentSelected.value = Event(appointment)
  }

  /**
   * Clears any earlier retry error before loading, so a retry screen hides while the request runs.
   */
  fun fetchInitialAppointments() {
    Tracker.event(TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_INIT).track()
    this._showLoading.value = true
    this._showRetry.value = null
    viewModelScope.launch {
      try {
        val appointments = this@AppointmentsViewModel.fetchAppointments()
        // Publishes only the page just fetched, not the whole accumulated list.
        this@AppointmentsViewModel._appointments.value = appointments
        this@AppointmentsViewModel._showLoading.value = false

        val event = if (appointments.isEmpty()) {
          TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_EMPTY
        } else {
          TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_SUCCESS
        }
        Tracker.event(event).track()
      } catch (throwable: Throwable) {
        // If the scope was cancelled, this rethrows the cancellation, so a cancelled load is
        // neither tracked nor shown as an error.
        ensureActive()
        Tracker.event(TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_ERROR)
          .withThrowable(throwable)
          .track()
        this@AppointmentsViewModel.showError(throwable)
      }
    }
  }

  fun fetchMoreAppointments() {
    this._showLoadingMore.value = true
    viewModelScope.launch {
      try {
        val appointments = this@AppointmentsViewModel.fetchAppointments()
        this@AppointmentsViewModel._appointments.value = appointments
        this@AppointmentsViewModel._showLoadingMore.value = false
      } catch (throwable: Throwable) {
        ensureActive()
        Tracker.event(TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_ERROR)
          .withThrowable(throwable)
          .track()
        this@AppointmentsViewModel.showError(throwable)
      }
    }
  }

  /**
   * Builds a schedule-reason config, tracks the intent, then asks UpdateEncounterTask to run the
   * SCHEDULE action with no existing encounter.
   */
  fun scheduleAnAppointment() {
    val encounterConfig = EncounterConfig.Builder(
      reasonCode = ENCOUNTER_REASON_SCHEDULE
    ).build()
    Tracker.event(TrackEvent.SDK_ENCOUNTER_UPDATE_INTENT)
      .putAllParam(TrackUtils.encounterConfigParams(encounterConfig))
      .track()
    this._showLoading.value = true

    viewModelScope.launch {
      try {
        val encounter = updateEncounterTask.exec(null, action = UpdateEncounterTask.UpdateAction.SCHEDULE)
        this@AppointmentsViewModel._showLoading.value = false
        this@AppointmentsViewModel._showEncounter.value = Event(encounterConfig to encounter)
      } catch (throwable: Throwable) {
        ensureActive()
        this@AppointmentsViewModel._showLoading.value = false
        // An ENCOUNTER_NOT_FOUND pager error is not shown as a failure; it emits
        // scheduleAnAppointment with the same config. Any other error goes to showRetry.
        if (throwable is PagerException && throwable.error() == PagerError.ENCOUNTER_NOT_FOUND) {
          this@AppointmentsViewModel._scheduleAnAppointment.value = Event(encounterConfig)
        } else {
          this@AppointmentsViewModel._showRetry.value = throwable
        }
      }
    }
  }

  /**
   * Turns off both the initial and the load-more spinners, whichever one was showing.
   */
  fun showError(throwable: Throwable) {
    this._showLoading.value = false
    this._showLoadingMore.value = false
    this._showRetry.value = throwable
  }

  /**
   * Because of this call, simply creating the view model starts the first appointments request.
   */
  init {
    fetchInitialAppointments()
  }

  companion object {
    private const val ENCOUNTER_REASON_SCHEDULE = "appointment_schedule"
  }
}
