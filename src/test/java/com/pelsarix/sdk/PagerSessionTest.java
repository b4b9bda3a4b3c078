/*
 * Drives each host-facing call of Pager and PagerSession against the server in StubServerSupport
 * and checks the results the callbacks deliver. Result stores either a callback's value or its
 * PagerException, and its value and error methods block until one of them arrives. authenticate,
 * currentEncounter and encounterCallback wrap SDK calls in a Result so that other test classes can
 * reuse them. Tests that authenticate need a prior setupWith; the first test checks what happens
 * without one.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1-11 of the host API, each through Pager and PagerSession against the stand-in server (job 11's
 * onUpdateEncounter, which the encounter screen fires, is in PagerThemeTrackingTest's chat test).
 */
@RunWith(RobolectricTestRunner.class)
public class PagerSessionTest extends StubServerSupport {

  /** Waits for the one result a callback delivers: the value, or the PagerException. */
  static final class Result<T> extends AtomicReference<Object> {
    /**
     * Waits until the callback has stored something. A PagerException fails the test, keeping its
     * cause; anything else is cast to T without a check.
     */
    T value() {
      await(() -> get() != null);
      if (get() instanceof PagerException) throw new AssertionError((Throwable) get());
      @SuppressWarnings("unchecked") T value = (T) get();
      return value;
    }

    /**
     * The mirror of value: a success fails the test, and the stored object's text becomes the
     * assertion message.
     */
    SDKError error() {
      await(() -> get() != null);
      assertTrue(String.valueOf(get()), get() instanceof PagerException);
      return ((PagerException) get()).error();
    }
  }

  /**
   * Returns immediately. Results are read later through value or error, which do the waiting.
   */
  static Result<PagerSession> authenticate(AuthenticationConfig config) {
    Result<PagerSession> result = new Result<>();
    Pager.authenticate(config, new AuthenticationCallback() {
      @Override public void onSuccess(PagerSession session) { result.set(session); }
      @Override public void onFailed(PagerException exception) { result.set(exception); }
    });
    return result;
  }

  static Result<Encounter> currentEncounter(PagerSession session) {
    Result<Encounter> result = new Result<>();
    session.currentEncounter(encounterCallback(result));
    return result;
  }

  /**
   * Stores whichever of the two callbacks fires, so one Result can serve createEncounter,
   * currentEncounter and encounterById.
   */
  static EncounterCallback encounterCallback(Result<Encounter> result) {
    return new EncounterCallback() {
      @Override public void onSuccess(Encounter encounter) { result.set(encounter); }
      @Override public void onError(PagerException exception) { result.set(exception); }
    };
  }

  @Test
  public void jobs1to2_setupOrderAndAsyncInitialisation() {
    Pager.setupWith(config().build());
    SDKProvider.setConfiguration(null); // as in a process where setupWith never ran
    // With the configuration cleared, both calls must throw. assertSame expects the same
    // IllegalStateException instance from each call, not two equal exceptions.
    IllegalStateException refused = assertThrows(IllegalStateException.class,
        () -> authenticate(AuthenticationConfig.createWithAuthCode("AUTH-ADA", null)));
    assertSame(refused, assertThrows(IllegalStateException.class, () -> Pager.updateLanguage(Language.EN_US)));

    Pager.setupWith(config().build());
    // The test expects setupWith without a callback to return before initialization finishes, so
    // isInitialized is still false right after it.
    assertFalse(Pager.isInitialized());
    Result<Boolean> setup = new Result<>();
    Pager.setupWith(config().build(), new SetupCallback() {
      @Override public void onSuccess() { setup.set(true); }
      @Override public void onFailed(PagerException exception) { setup.set(exception); }
    });
    // With a callback, success marks the SDK initialized, and no session exists until someone
    // authenticates.
    assertTrue(setup.value());
    assertTrue(Pager.isInitialized());
    assertNull(Pager.getCurrentSession());
  }

  @Test
  public void jobs3to5_authenticatesWithCodeDataTokenAndGuestCode() {
    PagerSession ada = signIn("AUTH-ADA");
    assertEquals("Ada", ada.user().firstName());
    // The session from the last successful sign-in becomes Pager's current session.
    assertSame(ada, Pager.getCurrentSession());

    Pager.setupWith(config().build());
    // Extra data passed at sign-in must reach the server; the test finds it as "memberId":"m-1" in
    // the server state.
    PagerSession withData = authenticate(AuthenticationConfig.createWithAuthCode("AUTH-BEN", null,
        Collections.singletonMap("memberId", "m-1"))).value();
    assertEquals("Ben", withData.user().firstName());
    assertTrue(server.clinic("state", null).contains("\"memberId\":\"m-1\""));

    // Ada's own auth token signs her in again without a code.
    PagerSession byToken = authenticate(AuthenticationConfig.createWithAuthToken(ada.authToken(), null)).value();
    assertEquals("Ada", byToken.user().firstName());

    PagerSession guest = authenticate(AuthenticationConfig.createWithGuestCode("GUEST-0001", null)).value();
    assertTrue(guest.user().isGuest());
  }

  @Test
  public void jobs6to11_sessionCallsListenersAndLogout() {
    PagerSession session = signIn("AUTH-ADA");
    Result<Encounter> created = new Result<>();
    Result<PagerSession> invalid = new Result<>();
    SessionListener listener = new SessionListener() {
      @Override public void onCreateEncounter(PagerSession s, Encounter encounter) { created.set(encounter); }
      @Override public void onUpdateEncounter(PagerSession s, Encounter encounter) {}
      @Override public void onSessionInvalid(PagerSession s) { invalid.set(s); }
    };
    // The listener is registered before createEncounter so that onCreateEncounter can be observed
    // for the new encounter.
    session.addListener(listener);

    Result<List<EncounterReason>> reasons = new Result<>();
    session.encounterReasons(new EncounterReasonsCallback() {
      @Override public void onSuccess(List<EncounterReason> list) { reasons.set(list); }
      @Override public void onError(PagerException exception) { reasons.set(exception); }
    });
    // The server offers three reasons.
    assertEquals(3, reasons.value().size());

    // A 204 when there is no current encounter.
    assertEquals(PagerError.ENCOUNTER_NOT_FOUND, currentEncounter(session).error());

    Result<Encounter> started = new Result<>();
    session.createEncounter(new EncounterConfig("general", null, Collections.emptySet(), "hi", true), null,
        encounterCallback(started));
    String id = started.value().identifier();
    // The same id must come back from the create callback, the listener, currentEncounter and
    // encounterById.
    assertEquals(id, created.value().identifier());
    assertEquals(id, currentEncounter(session).value().identifier());
    Result<Encounter> byId = new Result<>();
    session.encounterById(id, encounterCallback(byId));
    assertEquals(id, byId.value().identifier());
    Result<Encounter> missing = new Result<>();
    session.encounterById("no-such-triage", encounterCallback(missing));
    // An unknown id gives the same error as having no current encounter.
    assertEquals(PagerError.ENCOUNTER_NOT_FOUND, missing.error());

    // The clinic posts a message to the encounter, so Ada has at least one unread message.
    server.clinic("triages/" + id + "/messages", "{\"type\":\"text\",\"text\":\"Hello Ada\"}");
    Result<Integer> unread = new Result<>();
    session.unreadMessagesCount(new UnreadMessagesCountCallback() {
      @Override public void onSuccess(int count) { unread.set(count); }
      @Override public void onError(PagerException exception) { unread.set(exception); }
    });
    assertTrue(unread.value() > 0);

    Result<Boolean> pushed = new Result<>();
    session.updatePushNotificationToken("push-2", new Pager.UpdatePushNotificationTokenCallback() {
      @Override public void onSuccess() { pushed.set(true); }
      @Override public void onFailed(PagerException exception) { pushed.set(exception); }
    });
    assertTrue(pushed.value());
    // The new push token must appear in the server state, not just succeed in the callback.
    assertTrue(server.clinic("state", null).contains("push-2"));

    Result<Boolean> loggedOut = new Result<>();
    session.logout(new LogoutCallback() {
      @Override public void onSuccess() { loggedOut.set(true); }
      @Override public void onFailed(PagerException exception) { loggedOut.set(exception); }
    });
    // After logout the session is invalid, and the listener receives that same session object.
    assertTrue(loggedOut.value());
    assertFalse(session.isValid());
    assertSame(session, invalid.value());
    session.removeListener(listener);
  }
}
