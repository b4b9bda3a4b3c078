/*
 * Backs an appointment detail screen: it takes an appointment from the launch Bundle or loads it
 * by id, publishes it through LiveData, and turns user taps into one-shot Event values that the
 * screen observes. Loading starts in init. showLoading and showRetry track each request, and retry
 * is cleared before each load. Once an appointment is published, a map-key fetch decides whether
 * its address goes out as a map image. Cancel and reschedule both go through encounterAction,
 * which calls UpdateEncounterTask and routes the result to showEncounter, actionOnAppointment or
 * showRetry, while the remaining helpers map an Appointment to resources and URIs.
 */
package com.pelsarix.sdk

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class AppointmentDetailViewModel(
    private val bundle: Bundle?,
    private val appointmentRepository: AppointmentRepository,
    private val keyRepository: KeysRepository,
    private val updateEncounterTask: UpdateEncounterTask,
    private val user: PagerUser
) : ScopedViewModel() {

    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    /**
     * Holds the last load or update error for a retry prompt; null means there is none, and
     * loadAppointment resets it to null.
     */
    private val _showRetry = MutableLiveData<Throwable?>().default(null)
    val showRetry: LiveData<Throwable?> = _showRetry

    private val _appointment = MutableLiveData<Appointment>()
    val appointment: LiveData<Appointment> = _appointment

    private val _loadMapImage = MutableLiveData<String?>()
    val loadMapImage: LiveData<String?> = _loadMapImage

    private val _addAppointmentToCalendar = MutableLiveData<Event<Appointment>>()
    val addAppointmentToCalendar: LiveData<Event<Appointment>> = _addAppointmentToCalendar

    /**
     * Emitted instead of showRetry when the encounter update fails with ENCOUNTER_NOT_FOUND, and
     * carries the config built for that action.
     */
    private val _actionOnAppointment = MutableLiveData<Event<EncounterConfig>>()
    val actionOnAppointment: LiveData<Event<EncounterConfig>> = _actionOnAppointment

    private val _showEncounter = MutableLiveData<Event<Pair<EncounterConfig, Encounter>>>()
    val showEncounter: LiveData<Event<Pair<EncounterConfig, Encounter>>> = _showEncounter

    private val _showChatHistory = MutableLiveData<Event<ChatHistoryInfo>>()
    val showChatHistory: LiveData<Event<ChatHistoryInfo>> = _showChatHistory

    init {
        Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ACTIVITY_EVENT_INIT)
            .track()

        loadAppointment()
    }

    /**
     * True only for a positive integer string: "12" gives true, while "0", "-3", null, "" and
     * "1.5" give false, the last because toInt throws NumberFormatException.
     */
    private fun checkValue(value: String?): Boolean = try {
        !value.isNullOrEmpty() && value.toInt() > 0
    } catch (e: NumberFormatException) {
        false
    }

    /**
     * Does nothing until an appointment is loaded. The config records the reason and the
     * appointment id, is tracked before the request, and travels with the result so the observer
     * can tell which action it belongs to.
     */
    private fun encounterAction(reason: String, action: UpdateEncounterTask.UpdateAction) {
        _appointment.value?.let { appointment ->
            val params = hashMapOf("appointmentId" to appointment.id())
            val config = EncounterConfig.Builder(reason)
                .setMetadata(params)
                .build()
            Tracker.event(TrackEvent.SDK_ENCOUNTER_UPDATE_INTENT)
                .putAllParam(TrackUtils.encounterConfigParams(config))
                .track()
            _showLoading.value = true
            viewModelScope.launch {
                try {
                    val encounter =
                        updateEncounterTask.exec(appointment.id(), action)
                    _showLoading.value = false
                    _showEncounter.value = Event(Pair(config, encounter))
                } catch (e: Throwable) {
                    // Rethrows if the coroutine was cancelled, so a cancellation is not reported
                    // as an error or written to LiveData.
                    ensureActive()
                    _showLoading.value = false
                    if (e is PagerException && e.error() == PagerError.ENCOUNTER_NOT_FOUND) {
                        this@AppointmentDetailViewModel._actionOnAppointment.value = Event(
                            config
                        )
                    } else {
                        this@AppointmentDetailViewModel._showRetry.value = e
                    }
                }
            }
        }
    }

    private fun fetchAppointment(id: String) {
        viewModelScope.launch {
            try {
                val appointment = appointmentRepository.getAppointmentDetail(id)
                // On success, the loading flag is cleared inside updateAppointment.
                this@AppointmentDetailViewModel.updateAppointment(appointment)
            } catch (e: Throwable) {
                ensureActive()
                _showLoading.value = false
                _showRetry.value = e
            }
        }
    }

    // The map image is only loaded once the map keys are available.
    private fun fetchMapKeys(appointment: Appointment) {
        viewModelScope.launch {
            try {
                keyRepository.getKeys()
                _loadMapImage.value = appointment.address()
            } catch (e: Throwable) {
                ensureActive()
                // Null tells the observer there is no map image to load.
                _loadMapImage.value = null
            }
        }
    }

    /**
     * Shared by both load paths. It starts the map-key fetch, then clears loading and publishes
     * the appointment, which the actions below read back through _appointment.value.
     */
    private fun updateAppointment(appointment: Appointment) {
        Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ACTIVITY_EVENT_LOADED)
            .track()

        fetchMapKeys(appointment)
        _showLoading.value = false
        _appointment.value = appointment
    }

    fun addAppointmentToCalendar() {
        _appointment.value?.let {
            _addAppointmentToCalendar.value = Event(it)
        }
    }

    fun cancelAppointment() {
        _appointment.value?.let {
            encounterAction(
                ENCOUNTER_REASON_CANCEL,
                UpdateEncounterTask.UpdateAction.CANCEL
            )
        }
    }

    fun getAppointmentTitle(appointment: Appointment): Int {
        return when {
            // Cancellation is checked first, so a cancelled appointment in the past still gets the
            // cancel title.
            appointment.isCancelAppointment() ->
                R.string.pager_title_cancel_appointment
            appointment.isPastAppointment() ->
                R.string.pager_title_past_appointment
            else -> R.string.pager_title_upcoming_appointment
        }
    }

    fun getAvatarPlaceholder(appointment: Appointment): Int {
        return when {
            appointment.isMale() -> R.drawable.pager_ic_avatar_male
            appointment.isFemale() -> R.drawable.pager_ic_avatar_female
            else -> R.drawable.pager_ic_avatar_neutral
        }
    }

    fun getDirectionsUri(): Uri? {
        _appointment.value?.let {
            // The address is encoded, so characters like "#" or "&" in it stay part of the query.
            return Uri.parse("geo:0,0?q=${Uri.encode(it.address())}")
        }
        return null
    }

    fun getPhoneCallUri(): Uri? {
        _appointment.value?.let {
            return Uri.parse("tel:${it.phone()}")
        }
        return null
    }

    /**
     * Compares ignoring case, so "Horizon" or "HORIZON" match, and a null organization code gives
     * false.
     */
    fun isHorizonMember(appointment: Appointment): Boolean =
        ORGANIZATION_HORIZON.equals(appointment.organizationCode(), true)

    fun loadAppointment() {
        // Both keys are read. A parcelled Appointment wins and is shown at once, while an id alone
        // triggers a repository fetch.
        val appointmentId = bundle?.getString(EXTRA_APPOINTMENT_ID)
        val appointment = bundle?.getParcelable<Appointment>(EXTRA_APPOINTMENT)
        _showLoading.value = true
        _showRetry.value = null
        when {
            appointment != null -> updateAppointment(appointment)
            appointmentId != null -> fetchAppointment(appointmentId)
        }
    }

    fun openChatHistory() {
        _appointment.value?.let {
            _showChatHistory.value =
                Event(ChatHistoryInfo(it.triageId(), user.id()))
        }
    }

    fun prefix(appointment: Appointment): Int? {
        val date = appointment.date()
        return when {
            // Returns null for any date other than yesterday, today or tomorrow.
            LocalDateUtils.isToday(date) -> R.string.pager_date_today
            LocalDateUtils.isYesterday(date) -> R.string.pager_date_yesterday
            LocalDateUtils.isTomorrow(date) -> R.string.pager_date_tomorrow
            else -> null
        }
    }

    fun rescheduleAppointment() {
        Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ACTIVITY_EVENT_RESCHEDULE)
            .track()

        // Unlike cancelAppointment, the tracking event above is sent even when no appointment is
        // loaded; encounterAction then does nothing.
        encounterAction(
            ENCOUNTER_REASON_RESCHEDULE,
            UpdateEncounterTask.UpdateAction.RESCHEDULE
        )
    }

    /**
     * Shows the copay only when it parses as a positive integer, per checkValue.
     */
    fun showCopay(appointment: Appointment): Boolean = checkValue(appointment.copay())

    companion object {
        private const val APPOINTMENT_ID_KEY = "appointmentId"
        private const val ENCOUNTER_REASON_CANCEL = "appointment_cancel"
        private const val ENCOUNTER_REASON_RESCHEDULE = "appointment_reschedule"
        private const val ORGANIZATION_HORIZON = "horizon"

        // Bundle keys read by loadAppointment, visible outside this class.
        const val EXTRA_APPOINTMENT_ID = "appointment:id"
        const val EXTRA_APPOINTMENT = "appointment:info"
    }
}
