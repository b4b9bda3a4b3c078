/*
 * Implements each PagerApi call as a thin HTTP wrapper. A method fills a relative path template
 * with its arguments and builds a GET, POST or PATCH on the shared ApiClient. It then either
 * decodes the JSON reply into a response type with call, or sends it with callForResponse and
 * returns nothing. The constructor builds the client once from the host URL, the default headers,
 * the given HttpClient, the shared Gson-backed parser and a response-validation delegate that gets
 * the error listeners and that same parser. Array replies are decoded as Java arrays and wrapped
 * with Arrays.asList, so the returned lists are fixed-size.
 */
package com.pelsarix.sdk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RealPagerApi implements PagerApi {

    /**
     * Paths are relative to the host URL, and each %s or %d is filled by String.format. Templates
     * that already hold a '?' take any extra query parameters with '&'. The message templates fix
     * the page size at 22.
     */
    static final String APPOINTMENTS = "appointments?limit=%s";
    static final String APPOINTMENTS_BY_ID = "appointments/%s";
    static final String CURRENT_APPOINTMENT = "v2/appointments/current";
    static final String CURRENT_TRIAGE = "v2/triages/current";
    static final String DOCUMENT_REQUIRED = "documents/%s/versions/%s";
    static final String ACCEPT_DOCUMENT_REQUIRED = "patients/acceptances/documents/%s/versions/%s";
    static final String ENCOUNTER_REASONS = "v2/triages/encounterReasons";
    static final String FEEDBACK_CONFIG = "v2/triages/feedback/config";
    static final String INPUT_LIST = "input_lists/";
    static final String KEYS = "keys";
    static final String LOGOUT = "logout";
    static final String MESSAGES = "messages/%s?limit=22";
    static final String MESSAGES_BY_DATE = "messages/%s?limit=22&time=%s";
    static final String NEW_MESSAGES = "messages/%s?asc=true";
    static final String POST_TRIAGE_V2 = "v2/triages";
    static final String POST_MESSAGE = "messages/";
    static final String PROVIDER_TRIAGE = "triages/%s/provider";
    static final String RATE = "v2/triages/%s/rate";
    static final String RECEIPT = "messages/%s/receipts";
    static final String REJECT_CALL = "room/reject";
    static final String SERVICES = "services";
    static final String TOKEN_FOR_CALLS = "calls/token";
    static final String TOS = "config/tos";
    static final String TRIAGE_BY_ID = "v2/triages/%s";
    static final String TRIAGE_ENCOUNTER_END = "v2/triages/%s/end";
    static final String TRIAGE_HISTORY = "v2/triages?limit=%d&from=%s";
    static final String TRIAGE_STATUS = "v2/triages/%s/status";
    static final String TRIAGE_WAITING_ROOM = "v2/triages/%s/waiting_room";
    static final String TRIAGE_APPOINTMENT_REQUEST = "v2/triages/%s/appointment/request";
    static final String UNREAD_COUNT = "messages/unread-count";
    static final String UPDATE_PUSH_TOKEN = "devices";
    static final String UPDATE_TERMS_AND_CONDITIONS = "account/profile";
    static final String MESSAGES_BY_TRIAGE_HISTORY = "messages/%s?limit=22&triage=%s";
    static final String MESSAGES_BY_TRIAGE_HISTORY_AND_DATE = "messages/%s?limit=22&triage=%s&time=%s";
    /**
     * One static parser is shared by every instance, by the client and by the validation delegate.
     * SocketMessage, StatusBody and Long go through the registered adapters instead of Gson's
     * reflective handling, so changing an adapter changes every call that returns or sends those
     * types.
     */
    static final JsonParser PAGER_API_PARSER = new JsonParser() {

        private Gson gson = new GsonBuilder()
                .registerTypeAdapter(SocketMessage.class, new ChatMessageAdapter())
                .registerTypeAdapter(StatusBody.class, new StatusBodyDeserializer())
                .registerTypeAdapter(Long.class, new LongDateAdapter())
                .create();

        @Override
        public <T> T fromJson(String message, Class<T> type) {
            return gson.fromJson(message, type);
        }

        @Override
        public String to(Object message) {
            return gson.toJson(message);
        }

        // Unlike to, this returns the JSON text as bytes, encoded with the platform default
        // charset.
        @Override
        public byte[] toJson(Object body) {
            return gson.toJson(body).getBytes(Charset.defaultCharset());
        }
    };

    private final ApiClient client;

    /**
     * All requests made by this instance go through the single client built here, so these headers
     * and this validator apply to every endpoint below.
     */
    RealPagerApi(String hostUrl, Map<String, String> headers, HttpClient httpClient, List<Pager.ErrorListener> errorListeners) {
        client = new ApiClient.Builder(hostUrl)
                .addDefaultHeaders(headers)
                .httpClient(httpClient)
                .parser(PAGER_API_PARSER)
                .validateResponseDelegate(new PagerValidateResponseDelegate(errorListeners, PAGER_API_PARSER))
                .build();
    }

    @Override
    public void acceptDocumentRequired(String documentId, String versionNumber, String accept, String authenticatedUserId) {
        // For example, documentId "d1" and versionNumber "3" give
        // "patients/acceptances/documents/d1/versions/3".
        String endpoint = String.format(Locale.getDefault(), ACCEPT_DOCUMENT_REQUIRED, documentId, versionNumber);
        // The body pairs the user id with the accept string, and callForResponse discards the
        // reply body.
        Request request = client.post(endpoint, new AcceptDocumentRequiredBody(authenticatedUserId, accept));
        client.callForResponse(request);
    }

    @Override
    public void acceptTermsAndConditions(boolean accepted) {
        AcceptTermsAndConditionsRequest body = new AcceptTermsAndConditionsRequest(accepted);
        // This is the only call that uses PATCH, and it sends just the accepted flag to the
        // profile path.
        Request request = client.patch(UPDATE_TERMS_AND_CONDITIONS, body);
        client.callForResponse(request);
    }

    @Override
    public AppointmentResponse appointment(String appointmentId) {
        Request request = client.get(String.format(Locale.getDefault(), APPOINTMENTS_BY_ID, appointmentId));
        return client.call(request, AppointmentResponse.class);
    }

    @Override
    public List<AppointmentResponse> appointments(int limit, String datetime) {
        // The limit is formatted through %s, so 10 gives "appointments?limit=10".
        String appEndpoint = String.format(APPOINTMENTS, limit);

        StringBuffer buff = new StringBuffer(appEndpoint);
        // With datetime "T" the path becomes "appointments?limit=10&from=T". A null datetime
        // leaves the from parameter out, and a non-null value is appended exactly as given.
        if (datetime != null) buff.append("&from=" + datetime);

        Request request = client.get(buff.toString());
        return Arrays.asList(client.call(request, AppointmentResponse[].class));
    }

    @Override
    public TriageResponse createTriage(TriageConfigBody configBody) {
        Request request = client.post(POST_TRIAGE_V2, configBody);
        return client.call(request, TriageResponse.class);
    }

    @Override
    public AppointmentResponse currentAppointment() {
        Request request = client.get(CURRENT_APPOINTMENT);
        return client.call(request, AppointmentResponse.class);
    }

    @Override
    public TriageResponse currentTriage() {
        Request request = client.get(CURRENT_TRIAGE);
        return client.call(request, TriageResponse.class);
    }

    @Override
    public DocumentRequiredResponse documentRequired(String documentId, String versionNumber) {
        String endpoint = String.format(Locale.getDefault(), DOCUMENT_REQUIRED, documentId, versionNumber);
        Request request = client.get(endpoint);
        return client.call(request, DocumentRequiredResponse.class);
    }

    @Override
    public List<EncounterReasonResponse> encounterReasons() {
        Request request = client.get(ENCOUNTER_REASONS);
        return Arrays.asList(client.call(request, EncounterReasonResponse[].class));
    }

    @Override
    public FeedbackConfigResponse feedbackConfig() {
        Request request = client.get(FEEDBACK_CONFIG);
        return client.call(request, FeedbackConfigResponse.class);
    }

    @Override
    public ChatHistoryResponse history(String appointmentId, String datetime) {
        // For example, appointmentId "a1" and datetime "T" give "messages/a1?limit=22&time=T", a
        // page of up to 22 messages relative to that time.
        Request request = client.get(String.format(Locale.getDefault(), MESSAGES_BY_DATE, appointmentId, datetime));
        return client.call(request, ChatHistoryResponse.class);
    }

    @Override
    public ChatHistoryResponse historyByTriage(String appointmentId, String triageId, String datetime) {
        String historyPath = historyByTriagePath(appointmentId, triageId, datetime);
        Request request = client.get(historyPath);
        return client.call(request, ChatHistoryResponse.class);
    }

    /**
     * Gives the time-anchored, triage-filtered history path; for example "a1", "t1", "T" give
     * "messages/a1?limit=22&triage=t1&time=T".
     */
    private String historyByTriagePath(String appointmentId, String triageId, String datetime) {
        return String.format(Locale.getDefault(), MESSAGES_BY_TRIAGE_HISTORY_AND_DATE, appointmentId, triageId, datetime);
    }

    /**
     * Same as historyByTriagePath but without the time parameter, so the server picks the starting
     * point of the page.
     */
    private String lastHistoryByTriagePath(String appointmentId, String triageId) {
        return String.format(Locale.getDefault(), MESSAGES_BY_TRIAGE_HISTORY, appointmentId, triageId);
    }

    @Override
    public InputListResponse inputList(String listName) {
        Request request = client.get(INPUT_LIST + listName);
        return client.call(request, InputListResponse.class);
    }

    @Override
    public KeysResponse keys() {
        Request request = client.get(KEYS);
        return client.call(request, KeysResponse.class);
    }

    @Override
    public ChatHistoryResponse lastHistory(String appointmentId) {
        // Unlike history, no time parameter is sent, so this asks for the latest page of up to 22
        // messages.
        Request request = client.get(String.format(Locale.getDefault(), MESSAGES, appointmentId));
        return client.call(request, ChatHistoryResponse.class);
    }

    @Override
    public ChatHistoryResponse lastHistoryByTriage(String appointmentId, String triageId) {
        String historyPath = lastHistoryByTriagePath(appointmentId, triageId);
        Request request = client.get(historyPath);
        return client.call(request, ChatHistoryResponse.class);
    }

    @Override
    public void logout() {
        Request request = client.post(LOGOUT);
        client.callForResponse(request);
    }

    @Override
    public ChatHistoryResponse newMessages(String appointmentId) {
        // Sends asc=true and no limit, unlike the other message reads.
        Request request = client.get(String.format(Locale.getDefault(), NEW_MESSAGES, appointmentId));
        return client.call(request, ChatHistoryResponse.class);
    }

    @Override
    public SocketMessage postMessage(String appointmentId, MessageBody body) {
        return postMessage(appointmentId, body, SocketMessage.class);
    }

    /**
     * The public postMessage always passes SocketMessage.class, so T is SocketMessage here. The
     * cast only restores the generic type. The reply is decoded by the ChatMessageAdapter
     * registered for SocketMessage.
     */
    @SuppressWarnings("unchecked")
    private <T extends SocketMessage> T postMessage(String appointmentId, MessageBody body, Class<T> type) {
        // The appointment id is appended straight after "messages/", so "a1" posts to
        // "messages/a1".
        Request request = client.post(POST_MESSAGE + appointmentId, body);
        return (T) client.call(request, type);
    }

    @Override
    public SocketMessage postAnswer(String appointmentId, AnswerMessageBody body) {
        return postAnswerMessage(appointmentId, body, SocketMessage.class);
    }

    /**
     * Posts to the same path as postMessage; only the body type differs, and the reply is decoded
     * the same way.
     */
    @SuppressWarnings("unchecked")
    private <T extends SocketMessage> T postAnswerMessage(String appointmentId, AnswerMessageBody body, Class<T> type) {
        Request request = client.post(POST_MESSAGE + appointmentId, body);
        return (T) client.call(request, type);
    }

    @Override
    public List<ProvidedServicesResponse> providedServices() {
        Request request = client.get(SERVICES);
        return Arrays.asList(client.call(request, ProvidedServicesResponse[].class));
    }

    @Override
    public void rate(String triageId, Map<String, Object> postBody) {
        // The map is serialized by the shared parser as a JSON object; for example triage "t1"
        // posts to "v2/triages/t1/rate".
        Request request = client.post(String.format(Locale.getDefault(), RATE, triageId), postBody);
        client.callForResponse(request);
    }

    @Override
    public MarkAsReceivedResponse received(String appointmentId, ReceiptBody body) {
        Request request = client.post(String.format(Locale.getDefault(), RECEIPT, appointmentId), body);
        return client.call(request, MarkAsReceivedResponse.class);
    }

    @Override
    public void rejectCall(String roomId, String reason) {
        // The room id and reason travel in the body built by RejectCallRequest.create, not in the
        // path.
        Request request = client.post(REJECT_CALL, RejectCallRequest.create(roomId, reason));
        client.callForResponse(request);
    }

    @Override
    public void requestEncounterEnd(String triageId) {
        // Sent as a POST with no body; only the triage id in the path identifies the encounter.
        Request request = client.post(String.format(Locale.getDefault(), TRIAGE_ENCOUNTER_END, triageId));
        client.callForResponse(request);
    }

    @Override
    public TriageResponse sendAppointmentRequest(String triageId, AppointmentRequestBody body) {
        String endpoint = String.format(Locale.getDefault(), TRIAGE_APPOINTMENT_REQUEST, triageId);
        Request request = client.post(endpoint, body);
        return client.call(request, TriageResponse.class);
    }

    @Override
    public TermsAndConditionsResponse termsAndConditions() {
        Request request = client.get(TOS);
        return client.call(request, TermsAndConditionsResponse.class);
    }

    @Override
    public TriageResponse triageById(String id) {
        String triageById = String.format(Locale.getDefault(), TRIAGE_BY_ID, id);
        Request request = client.get(triageById);
        return client.call(request, TriageResponse.class);
    }

    @Override
    public List<TriageHistoryResponse> triageHistory(int limit, String from) {
        // Locale.ROOT keeps the %d limit in ASCII digits. For example, 20 and "F" give
        // "v2/triages?limit=20&from=F".
        String appEndpoint = String.format(Locale.ROOT, TRIAGE_HISTORY, limit, from);
        Request request = client.get(appEndpoint);
        return Arrays.asList(client.call(request, TriageHistoryResponse[].class));
    }

    @Override
    public StatusBody triageStatus(String id) {
        String endpoint = String.format(Locale.ROOT, TRIAGE_STATUS, id);
        Request request = client.get(endpoint);
        // StatusBody is decoded by the StatusBodyDeserializer registered on the shared parser.
        return client.call(request, StatusBody.class);
    }

    @Override
    public WaitingRoomDataResponse triageWaitingRoom(String triageId) {
        String endpoint = String.format(Locale.ROOT, TRIAGE_WAITING_ROOM, triageId);
        Request request = client.get(endpoint);
        return client.call(request, WaitingRoomDataResponse.class);
    }

    @Override
    public TwilioTokenAccessResponse twilioToken() {
        Request request = client.get(TOKEN_FOR_CALLS);
        return client.call(request, TwilioTokenAccessResponse.class);
    }

    @Override
    public UnreadMessagesCountResponse unreadMessagesCount() {
        Request request = client.get(UNREAD_COUNT);
        return client.call(request, UnreadMessagesCountResponse.class);
    }

    @Override
    public void updatePushToken(String pushToken, String deviceId) {
        UpdatePushTokenRequest body = new UpdatePushTokenRequest(pushToken, deviceId);
        // Sends the push token and device id together as one body to the devices path, and ignores
        // the reply.
        Request request = client.post(UPDATE_PUSH_TOKEN, body);
        client.callForResponse(request);
    }
}
