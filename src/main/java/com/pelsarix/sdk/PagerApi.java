/*
 * Remote operations of the SDK backend covering keys, encounter reasons, triage, appointments,
 * chat messages and history, documents, terms and conditions, push tokens, feedback, input lists
 * and logout. Methods return their results directly instead of taking callbacks, unlike
 * PagerClient.
 */
package com.pelsarix.sdk;

import java.util.List;
import java.util.Map;

public interface PagerApi {

    KeysResponse keys();

    List<EncounterReasonResponse> encounterReasons();

    TriageResponse createTriage(TriageConfigBody body);

    StatusBody triageStatus(String triageId);

    TriageResponse triageById(String triageId);

    TriageResponse currentTriage();

    WaitingRoomDataResponse triageWaitingRoom(String triageId);

    /**
     * Paged by both a page number and an insertedBefore marker.
     */
    List<TriageHistoryResponse> triageHistory(int page, String insertedBefore);

    TriageResponse sendAppointmentRequest(String triageId, AppointmentRequestBody body);

    List<ProvidedServicesResponse> providedServices();

    AppointmentResponse currentAppointment();

    AppointmentResponse appointment(String appointmentId);

    List<AppointmentResponse> appointments(int page, String to);

    TwilioTokenAccessResponse twilioToken();

    UnreadMessagesCountResponse unreadMessagesCount();

    SocketMessage postMessage(String appointmentId, MessageBody body);

    SocketMessage postAnswer(String triageId, AnswerMessageBody body);

    ChatHistoryResponse newMessages(String appointmentId);

    ChatHistoryResponse lastHistory(String appointmentId);

    ChatHistoryResponse lastHistoryByTriage(String chatId, String triageId);

    /**
     * Takes an olderThan marker, while lastHistory takes only the appointment; the triage variants
     * take a chat ID and a triage ID instead.
     */
    ChatHistoryResponse history(String appointmentId, String olderThan);

    ChatHistoryResponse historyByTriage(String chatId, String triageId, String olderThan);

    DocumentRequiredResponse documentRequired(String appointmentId, String documentId);

    /**
     * Returns nothing; the installation ID and signature travel alongside the appointment and
     * document IDs.
     */
    void acceptDocumentRequired(String appointmentId,
                                String documentId,
                                String installationId,
                                String signature);

    MarkAsReceivedResponse received(String appointmentId, ReceiptBody receiptBody);

    void requestEncounterEnd(String appointmentId);

    void rejectCall(String chatId, String callSid);

    void acceptTermsAndConditions(boolean canConnectChat);

    TermsAndConditionsResponse termsAndConditions();

    void updatePushToken(String token, String type);

    FeedbackConfigResponse feedbackConfig();

    void rate(String appointmentId, Map<String, Object> answers);

    InputListResponse inputList(String inputListId);

    void logout();
}
