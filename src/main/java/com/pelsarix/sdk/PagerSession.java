/*
 * Represents a logged-in user. createSession builds a session from a token and a MeResponse and
 * stores it in SDKProvider, from which PagerSDKActivity fetches it. Public data calls check their
 * arguments with ArgumentsUtil and delegate to a PagerClient built from SDKProvider's api and
 * mixpanel, while the intent methods delegate to PagerSDKActivity's factories. Validity starts
 * true and only invalidate clears it; invalidate cancels client operations and notifies the
 * registered SessionListeners, and an authentication failure reported through Pager.ErrorListener
 * triggers it.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class PagerSession implements Pager.ErrorListener {
  private PagerUser user;
  private final String authToken;
  private boolean isValid;
  private Location location;
  private PagerClient pagerClient;
  /**
   * Listeners are kept in registration order in an ArrayList, so a listener added twice is
   * notified twice and removeListener drops only one entry.
   */
  private final List<SessionListener> sessionListeners;

  private PagerSession(PagerUser user, String authToken) {
    this.user = user;
    this.authToken = authToken;
    this.isValid = true;
    this.location = null;
    this.sessionListeners = new ArrayList<>();
    // The client is built last; createPagerClient hands this session to SDKProvider.pagerApi while
    // the constructor is still running.
    this.pagerClient = createPagerClient();
  }

  private PagerClient createPagerClient() {
    final PagerApi pagerApi = SDKProvider.pagerApi(this);
    final CoroutinePagerApi coroutinePagerApi = new CoroutinePagerApi(pagerApi);
    return new CoroutinePagerClient(coroutinePagerApi, SDKProvider.mixpanel());
  }

  static PagerSession createSession(String authToken, MeResponse userResponse) {
    final PagerUser pagerUser = new PagerUser(userResponse);
    PagerSession session = new PagerSession(pagerUser, authToken);
    // Storing the session in SDKProvider is what lets PagerSDKActivity.onCreate obtain it through
    // SDKProvider.pagerSession().
    SDKProvider.pagerSession(session);
    return session;
  }

  public void addListener(SessionListener sessionListener) {
    sessionListeners.add(sessionListener);
  }

  ArmorToken armorToken() {
    // A new ArmorToken is built from the stored token on each call.
    return ArmorToken.create(authToken);
  }

  String authToken() {
    return authToken;
  }

  void configurationChanged() {
    // Replaces the client with one freshly built from SDKProvider; every later data call goes to
    // the new client.
    this.pagerClient = createPagerClient();
  }

  public Intent createAppointmentDetailIntent(Context context, String appointmentId) {
    ArgumentsUtil.checkNotNull(context, "context");
    ArgumentsUtil.checkNotNull(appointmentId, "appointment id");
    return PagerSDKActivity.createAppointmentDetailIntent(context, appointmentId);
  }

  /**
   * Create and return an {@link Intent} to show the appointment history screen.
   *
   * @param context the context you are using
   * @return the intent to show to the user
   */
  public Intent createAppointmentHistoryIntent(Context context) {
    ArgumentsUtil.checkNotNull(context, "context");
    return PagerSDKActivity.createAppointmentHistoryIntent(context);
  }

  void createEncounter(@NotNull EncounterConfig encounterConfig, @Nullable AddressResponse userAddress, @NotNull EncounterCallback encounterCallback) {
    ArgumentsUtil.checkNotNull(encounterConfig, "encounterConfig");
    ArgumentsUtil.checkNotNull(encounterCallback, "encounter callback");
    // userAddress may be null; only the config and the callback are checked before the client
    // call.
    this.pagerClient.createEncounter(this, encounterConfig, userAddress, encounterCallback);
  }

  /**
   * Create and return an {@link Intent} to show the encounter history screen.
   *
   * @param context the context you are using
   * @return the intent to show to the user
   */
  public Intent createEncounterHistoryIntent(Context context) {
    ArgumentsUtil.checkNotNull(context, "context");
    return PagerSDKActivity.createEncounterHistoryIntent(context);
  }

  /**
   * Get current {@link Encounter}
   */
  public void currentEncounter(@NotNull EncounterCallback encounterCallback) {
    ArgumentsUtil.checkNotNull(encounterCallback, "callback");
    this.pagerClient.currentEncounter(encounterCallback);
  }

  /**
   * Get encounter by id
   * @param id id of the desired encounter
   */
  public void encounterById(@NotNull String id, @NotNull EncounterCallback encounterCallback) {
    ArgumentsUtil.checkNotNull(id, "encounterId");
    ArgumentsUtil.checkNotNull(encounterCallback, "callback");
    this.pagerClient.encounterById(id, encounterCallback);
  }

  /**
   * Retrieve available encounter reasons
   */
  public void encounterReasons(@NotNull EncounterReasonsCallback callback) {
    ArgumentsUtil.checkNotNull(callback, "callback");
    this.pagerClient.encounterReasons(callback);
  }

  public Location getLocation() {
    return location;
  }

  void invalidate() {
    // Pending client work is cancelled before the flag drops and the listeners hear of it, so
    // PagerSDKActivity finishes with EXPIRED_SESSION only after operations have stopped.
    this.pagerClient.cancelOperations();
    this.isValid = false;
    notifySessionInvalid();
  }

  boolean isNotValid() {
    return !this.isValid;
  }

  public boolean isValid() {
    return this.isValid;
  }

  /**
   * Logs the user out of the PagerSdk
   */
  public void logout(@NotNull LogoutCallback logoutCallback) {
    ArgumentsUtil.checkNotNull(logoutCallback, "logout callback");
    this.pagerClient.logout(logoutCallback);
  }

  void notifyEncounterCreated(Encounter encounter) {
    for (SessionListener pagerSessionListener : sessionListeners) {
      pagerSessionListener.onCreateEncounter(this, encounter);
    }
  }

  void notifyEncounterUpdated(Encounter encounter) {
    for (SessionListener pagerSessionListener : sessionListeners) {
      pagerSessionListener.onUpdateEncounter(this, encounter);
    }
  }

  void notifySessionInvalid() {
    for (SessionListener pagerSessionListener : sessionListeners) {
      pagerSessionListener.onSessionInvalid(this);
    }
  }

  @Override
  public void onAuthenticationFailed() {
    // An authentication failure reported to this ErrorListener ends the session, while errors
    // passed to onError are ignored.
    invalidate();
  }

  @Override
  public void onError(Throwable exception) {

  }

  public void removeListener(SessionListener sessionListener) {
    sessionListeners.remove(sessionListener);
  }

  /**
   * The location stays null until it is set, and invalidate does not clear it.
   */
  public void setLocation(Location location) {
    this.location = location;
  }

  @Deprecated
  /*
  * Deprecated, use @createAppointmentDetailIntent instead
  * */
  public void showAppointmentDetail(Context context, String appointmentId, RequestCallback requestCallback) {
    // The deprecated paths build the same intents and hand them, with this session and the
    // caller's callback, to SessionHelper.checkAndInvoke instead of returning them.
    SessionHelper.checkAndInvoke(this, createAppointmentDetailIntent(context, appointmentId), requestCallback);
  }

  @Deprecated
  /*
  * Deprecated, use @createAppointmentHistoryIntent instead
  * */
  public void showAppointmentHistory(Context context, RequestCallback requestCallback) {
    SessionHelper.checkAndInvoke(this, createAppointmentHistoryIntent(context), requestCallback);
  }

  @Deprecated
  /*
  * Deprecated, use @createEncounterHistoryIntent instead
  * */
  public void showEncounterHistory(Context context, RequestCallback requestCallback) {
    SessionHelper.checkAndInvoke(this, createEncounterHistoryIntent(context), requestCallback);
  }

  @Deprecated
  /**
   * Deprecated, use @createEncounterIntent instead
   *
   * @param context          the context you are using
   * @param encounterConfig  object for encounter creations properties
   * @param requestCallback callback after showing the encounter
   */
  public void showEncounter(Context context, EncounterConfig encounterConfig, RequestCallback requestCallback) {
    SessionHelper.checkAndInvoke(this, createEncounterIntent(context, encounterConfig), requestCallback);
  }

  @Deprecated
  /**
   * Deprecated, use @createEncounterIntent instead
   *
   * @param context          the context you are using
   * @param encounter        existent session encounter
   * @param requestCallback callback after showing the encounter
   */
  public void showEncounter(Context context, Encounter encounter, RequestCallback requestCallback) {
    SessionHelper.checkAndInvoke(this, createEncounterIntent(context, encounter), requestCallback);
  }

  public Intent createEncounterIntent(Context context, EncounterConfig encounterConfig) {
    ArgumentsUtil.checkNotNull(context, "context");
    // A null context or config is rejected here before the activity factory builds an intent that
    // opens the creation screen.
    ArgumentsUtil.checkNotNull(encounterConfig, "encounter config");
    return PagerSDKActivity.createEncounterIntent(context, encounterConfig);
  }

  public Intent createEncounterIntent(Context context, Encounter encounter) {
    ArgumentsUtil.checkNotNull(context, "context");
    ArgumentsUtil.checkNotNull(encounter, "encounter");
    return PagerSDKActivity.createEncounterIntent(context, encounter);
  }


  /**
   * Get the unread messages count of the current {@link Encounter}
   */
  public void unreadMessagesCount(@NotNull UnreadMessagesCountCallback unreadMessagesCountCallback) {
    ArgumentsUtil.checkNotNull(unreadMessagesCountCallback, "callback");
    this.pagerClient.unreadMessagesCount(unreadMessagesCountCallback);
  }

  /**
   * Set the push notification token on the pager backend
   */
  public void updatePushNotificationToken(@NotNull String pushToken, @NotNull Pager.UpdatePushNotificationTokenCallback pushNotificationTokenCallback) {
    ArgumentsUtil.checkNotNull(pushToken, "pushToken");
    ArgumentsUtil.checkNotNull(pushNotificationTokenCallback, "callback");
    this.pagerClient.updatePushNotificationToken(pushToken, pushNotificationTokenCallback);
  }

  public PagerUser user() {
    return user;
  }

  void userAcceptConsentOfCare(boolean consentOfCareAccepted) {
    // PagerUser is rebuilt with only the consent flag changed; every other field is copied through
    // its getter.
    user = new PagerUser(
        user.id(),
        user.firstName(),
        user.lastName(),
        user.email(),
        consentOfCareAccepted,
        user.isGuest(),
        user.organization());
  }
}
