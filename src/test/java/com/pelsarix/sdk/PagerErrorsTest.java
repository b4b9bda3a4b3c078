/*
 * Exercises the failure paths of Pager setup, authentication and session calls, and checks which
 * SDKError each one reports. The server from StubServerSupport is driven through its clinic
 * endpoint: it raises the minimum version, signs a patient out and returns the log of requests it
 * received. Where a test changes server config that later tests also read, it restores that
 * config. setupError and PagerSessionTest.Result turn each callback into a value the test thread
 * can wait on.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules and error paths under jobs 2-12: version check, API key, codes, tokens, 401s, language. */
@RunWith(RobolectricTestRunner.class)
public class PagerErrorsTest extends StubServerSupport {

  /**
   * Runs setup with the given config and blocks until the callback answers. Result.error fails the
   * test if setup succeeded instead, so a caller only ever gets back the SDKError.
   */
  private static SDKError setupError(PagerConfig config) {
    PagerSessionTest.Result<Boolean> setup = new PagerSessionTest.Result<>();
    Pager.setupWith(config, new SetupCallback() {
      @Override public void onSuccess() { setup.set(true); }
      @Override public void onFailed(PagerException exception) { setup.set(exception); }
    });
    return setup.error();
  }

  @Test
  public void setupFailsOnOldVersionAndUnknownApiKey() {
    // A minimum version above the SDK's own makes the version check refuse setup. The finally
    // block puts 3.0.0 back, even when the assertion fails, so that later setups are not refused
    // as well.
    server.clinic("config", "{\"minVersion\":\"4.0.0\"}");
    try {
      assertEquals(PagerError.UPGRADE_REQUIRED, setupError(config().build()));
    } finally {
      server.clinic("config", "{\"minVersion\":\"3.0.0\"}");
    }
    // An API key the server does not know gives INVALID_API_KEY. After both failures the SDK must
    // still count as uninitialized.
    assertEquals(PagerError.INVALID_API_KEY, setupError(
        new PagerConfig.Builder(RuntimeEnvironment.getApplication(), "wrong-key", Language.EN_US).build()));
    assertFalse(Pager.isInitialized());
  }

  @Test
  public void badCodesAndTokensAreRefused() {
    Pager.setupWith(config().build());
    // Unknown auth and guest codes both give INVALID_CREDENTIALS. A token the server cannot accept
    // is reported as EXPIRED_SESSION instead.
    assertEquals(PagerError.INVALID_CREDENTIALS,
        PagerSessionTest.authenticate(AuthenticationConfig.createWithAuthCode("AUTH-NOBODY", null)).error());
    assertEquals(PagerError.INVALID_CREDENTIALS,
        PagerSessionTest.authenticate(AuthenticationConfig.createWithGuestCode("GUEST-NOBODY", null)).error());
    assertEquals(PagerError.EXPIRED_SESSION,
        PagerSessionTest.authenticate(AuthenticationConfig.createWithAuthToken("not-a-token", null)).error());
  }

  @Test
  public void unauthorizedCallInvalidatesTheSessionAndTellsTheHost() {
    AtomicBoolean hostTold = new AtomicBoolean();
    Pager.setupWith(config().errorListener(new Pager.ErrorListener() {
      @Override public void onError(Throwable throwable) {}
      @Override public void onAuthenticationFailed() { hostTold.set(true); }
    }).build());
    PagerSession session = PagerSessionTest.authenticate(
        AuthenticationConfig.createWithAuthCode("AUTH-ADA", null)).value();
    // Signing Ada out on the server side makes her token fail on the very next call.
    server.clinic("patients/patient-ada/signout", "{}");
    PagerSessionTest.Result<Integer> unread = new PagerSessionTest.Result<>();
    session.unreadMessagesCount(new UnreadMessagesCountCallback() {
      @Override public void onSuccess(int count) { unread.set(count); }
      @Override public void onError(PagerException exception) { unread.set(exception); }
    });
    unread.error();
    // The failed call only has to fail. Invalidating the session and notifying the host's listener
    // may finish after the callback, so the test waits for both.
    await(() -> !session.isValid() && hostTold.get());
  }

  @Test
  public void languageChangeReachesLaterRequests() {
    PagerSession session = signIn("AUTH-ADA");
    Pager.updateLanguage(Language.PT_BR);
    // The call is expected to fail because Ada has no encounter, but it still sends a request that
    // the server logs.
    PagerSessionTest.currentEncounter(session).error();
    String requests = server.clinic("requests", null);
    // Only the text from the last request to v2/triages/current onward is checked, so an earlier
    // request cannot satisfy the assertion.
    String last = requests.substring(requests.lastIndexOf("v2/triages/current"));
    assertTrue(last, last.contains("pt-BR"));
  }
}
