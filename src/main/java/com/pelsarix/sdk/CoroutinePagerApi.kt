package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Provides access to calls to the Pager API within coroutine suspend functions
 *
 * @param pagerApi - Pager API accessor to use when making calls
 */
internal class CoroutinePagerApi @JvmOverloads constructor(
    private val pagerApi: PagerApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineApi(dispatcher = dispatcher) {

    // Exception handler for triage retrieval errors
    private val getTriageExceptionHandler = GetTriageExceptionHandler()

    // Exception handler for triage creation errors
    private val createTriageExceptionHandler = CreateTriageExceptionHandler()

    /**
     * Accepts a document
     *
     * @param documentId - The id of the document
     * @param versionId - The specific version of the document
     * @param messageId - The id of the message that contains the document to be accepted
     * @param triageId - The id of the triage that the document is a part of
     */
    suspend fun acceptDocumentRequired(documentId: String, versionId: String, messageId: String?, triageId: String?) = call {
        // Every wrapper runs its request inside call, which gets the dispatcher passed to
        // CoroutineApi (Dispatchers.IO unless one is supplied), so the request runs off the
        // caller's thread and callers can suspend on it from the main thread.
        pagerApi.acceptDocumentRequired(documentId, versionId, messageId, triageId)
    }

    /**
     * Accepts the terms and conditions
     *
     * @param accept - True if the terms and conditions should be accepted, false if they are rejected
     */
    suspend fun acceptTermsAndConditions(accept: Boolean) = call {
        pagerApi.acceptTermsAndConditions(accept)
    }

    /**
     * Gets the appointment for the given id
     *
     * @param appointmentId - The id of the appointment to be retrieved
     *
     * @return The appointment with the specified id
     */
    suspend fun appointment(appointmentId: String) = call {
        pagerApi.appointment(appointmentId)
    }

    /**
     * Gets the list of appointments
     *
     * @param limit - The number of appointments to be returned
     * @param date - The date that appointments should start from
     *
     * @return A list of appointment object
     */
    suspend fun appointments(limit: Int, date: String?) = call {
        pagerApi.appointments(limit, date)
    }

    /**
     * Creates a triage
     *
     * @param body - The configuration body containing the details of the triage to be set up
     *
     * @return The newly created triage for the patient
     */
    suspend fun createTriage(body: TriageConfigBody) = call(createTriageExceptionHandler) {
        // Goes through createTriageExceptionHandler instead of the default call handling, so
        // failures while creating a triage are handled apart from failures in the other calls
        // here.
        pagerApi.createTriage(body)
    }

    /**
     * Gets the current appointment for the patient
     *
     * @return The current appointment for the patient
     */
    suspend fun currentAppointment() = call {
        pagerApi.currentAppointment()
    }

    /**
     * Gets the current triage for the patient
     *
     * @return current triage for the patient
     */
    suspend fun currentTriage() = call(getTriageExceptionHandler) {
        // Shares getTriageExceptionHandler with triageById, so both ways of fetching a triage
        // handle errors the same way; triageStatus and triageWaitingRoom do not use it.
        pagerApi.currentTriage()
    }

    /**
     * Gets the details of a document that should be accepted by the patient
     *
     * @param documentId - The id of the document
     * @param versionId - The specific version of the document
     *
     * @return The document object containing the details of the document to be accepted
     */
    suspend fun documentRequired(documentId: String, versionId: String) = call {
        pagerApi.documentRequired(documentId, versionId)
    }

    /**
     * Gets the list of all possible reasons for a patient to contact the providing organisation
     *
     * @return A List of {@link EncounterReasonResponse}s
     */
    suspend fun encounterReasons() = call {
        pagerApi.encounterReasons()
    }

    /**
     * Gets the configuration for the collection of feedback about a consultation
     *
     * @return The configuration for the feedback to be submitted with a patient rating
     */
    suspend fun feedbackConfig() = call {
        pagerApi.feedbackConfig()
    }

    /**
     * Gets the chat history for the provided date
     *
     * @param patientId - The patient id to be used to find the triage
     * @param date - The date to be used to find the earliest message to return in the chat history
     *
     * @return The chat history
     */
    suspend fun history(patientId: String, date: String) = call {
        pagerApi.history(patientId, date)
    }

    /**
     * Gets the chat history for the provided date including the associated triage id
     *
     * @param patientId - The patient id to be used to find the triage
     * @param triageId - The triage id to be used for filtering messages
     * @param date - The date to be used to find the earliest message to return in the chat history
     *
     * @return The chat history, including the associated triage id
     */
    suspend fun historyByTriage(patientId: String, triageId: String, date: String) = call {
        pagerApi.historyByTriage(patientId, triageId, date)
    }

    /**
     * Gets the keys for the patient
     *
     * @return The keys response
     */
    suspend fun keys() = call {
        pagerApi.keys()
    }

    /**
     * Gets the last chat message
     *
     * @param patientId - The patient id to be used to find the triage
     *
     * @return The last chat message
     */
    suspend fun lastHistory(patientId: String) = call {
        pagerApi.lastHistory(patientId)
    }

    /**
     * Gets the last chat message for the given triage id
     *
     * @param patientId - The patient id to be used to find the triage
     * @param triageId - The triage id to be used for filtering messages
     *
     * @return The last chat message
     */
    suspend fun lastHistoryByTriage(patientId: String, triageId: String) = call {
        pagerApi.lastHistoryByTriage(patientId, triageId)
    }

    /**
     * Logs the user out of the Pager API
     */
    suspend fun logout() = call {
        // Runs through the default call handling like the data calls, so a failed logout reaches
        // the caller in the same way as any other failed request.
        pagerApi.logout()
    }

    /**
     * Gets any new messages for the given patient id
     */
    suspend fun newMessages(patientId: String) = call {
        pagerApi.newMessages(patientId)
    }

    /**
     * Posts an answer
     *
     * @param triageId - The triage id of the answer
     * @param body - The triage answer
     */
    suspend fun postAnswer(triageId: String, body: AnswerMessageBody) = call {
        pagerApi.postAnswer(triageId, body)
    }

    /**
     * Posts a message
     *
     * @param triageId - The triage id of the message
     * @param body - The triage message
     */
    suspend fun postMessage(triageId: String, body: MessageBody) = call {
        pagerApi.postMessage(triageId, body)
    }

    /**
     * Gets the list of services that the associated organisation provides
     *
     * @return A List of provided services
     */
    suspend fun providedServices() = call {
        pagerApi.providedServices()
    }

    /**
     * Sends a patient rating and additional feedback
     *
     * @param triageId - The triage id that the rating is being submitted for
     * @param body - The patient rating and additional feedback details
     */
    suspend fun rate(triageId: String, body: Map<String, Any?>) = call {
        // The body is sent as given, so key names and value types must match what PagerApi.rate
        // expects; nothing here checks the map.
        pagerApi.rate(triageId, body)
    }

    /**
     * Sends an update with details of a messages that have been received by the patient
     *
     * @param triageId - The triage id of the messages received
     * @param body - The information about which messages have been received
     *
     * @return The latest message information, including read and receive details
     */
    suspend fun received(triageId: String, body: ReceiptBody): MarkAsReceivedResponse = call {
        // The return type is declared here, unlike the other wrappers, so this wrapper's signature
        // stays fixed as MarkAsReceivedResponse whatever the body of call infers.
        pagerApi.received(triageId, body)
    }

    /**
     * Rejects a call request
     *
     * @param triageId - The triage id of the triage
     * @param reason - The reason why the call has been rejected
     */
    suspend fun rejectCall(triageId: String, reason: String) = call {
        pagerApi.rejectCall(triageId, reason)
    }

    /**
     * Sends a request to end a consultation
     *
     * @param triageId - The triage id of the encounter to be ended
     */
    suspend fun requestEncounterEnd(triageId: String) = call {
        pagerApi.requestEncounterEnd(triageId)
    }

    /**
     * Sends an appointment request
     *
     * @param triageId - The triage id of the request
     * @param body - The appointment request details
     *
     * @return - The triage information returned for the request
     */
    suspend fun sendAppointmentRequest(triageId: String, body: AppointmentRequestBody) = call {
        pagerApi.sendAppointmentRequest(triageId, body)
    }

    /**
     * Gets the latest terms and conditions to be accepted by the user
     *
     * @return The latest terms and conditions information
     */
    suspend fun termsAndConditions() = call {
        pagerApi.termsAndConditions()
    }

    /**
     * Gets the triage details for the given triage id
     *
     * @param triageId - The triage id to be used to find the triage
     *
     * @return The triage information for a previous or current triage
     */
    suspend fun triageById(triageId: String) = call(getTriageExceptionHandler) {
        // Uses the same handler as currentTriage, keeping triage retrieval by id consistent with
        // retrieval of the current triage.
        pagerApi.triageById(triageId)
    }

    /**
     * Gets a list of triage details for (the) current and (any) previous triages
     */
    suspend fun triageHistory(limit: Int, date: String) = call {
        // The limit and date are passed through unchanged, as in appointments, so any range rules
        // for them belong to PagerApi.
        pagerApi.triageHistory(limit, date)
    }

    /**
     * Gets the status of the given triage id
     *
     * @param triageId - The triage id to be used to find the triage
     *
     * @return The status of the triage
     */
    suspend fun triageStatus(triageId: String) = call {
        pagerApi.triageStatus(triageId)
    }

    /**
     * Gets the triage waiting room for the given triage id
     *
     * @param triageId - The triage id to be used
     *
     * @return Data relating to the triage waiting room
     */
    suspend fun triageWaitingRoom(triageId: String) = call {
        pagerApi.triageWaitingRoom(triageId)
    }

    /**
     * Gets an access token for using Twilio in chat
     *
     * @return An access token for Twilio
     */
    suspend fun twilioToken() = call {
        // The token is handed back as received; this wrapper does not cache it, so each call makes
        // a new request.
        pagerApi.twilioToken()
    }

    /**
     * Gets the number of unread messages for all triages for the patient
     *
     * @return The unread messages count for the current patient
     */
    suspend fun unreadMessagesCount() = call {
        pagerApi.unreadMessagesCount()
    }

    /**
     * Updates the push token for the patient device
     *
     * @param token - The token value to be used for the patient device
     * @param device - The type of the patient device
     */
    suspend fun updatePushToken(token: String, device: String) = call {
        pagerApi.updatePushToken(token, device)
    }
}
