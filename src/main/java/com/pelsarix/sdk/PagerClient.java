/*
 * Package-private, callback-based operations for encounters, the push token, unread count and
 * logout, plus cancelOperations. Results arrive through each callback rather than as return
 * values.
 */
package com.pelsarix.sdk;

interface PagerClient {
    void encounterReasons(EncounterReasonsCallback callback);
    void currentEncounter(EncounterCallback callback);
    void encounterById(String encounterId, EncounterCallback callback);
    void createEncounter(PagerSession pagerSession, EncounterConfig encounterData, AddressResponse address, EncounterCallback callback);

    void updatePushNotificationToken(String token, Pager.UpdatePushNotificationTokenCallback callback);
    void unreadMessagesCount(UnreadMessagesCountCallback callback);
    void logout(LogoutCallback callback);
    void cancelOperations();
}
