package com.pelsarix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.pelsarix.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the SDK against the stand-in Pager server: starts it on a free port,
 * points the SDK at it through the PAGER_CONFIG_BASE_URL meta-data, and waits on the main looper.
 */
public abstract class StubServerSupport {

  protected static final String API_KEY = "pager-stub-api-key";
  protected static StubServer server;

  @BeforeClass
  public static void startServer() {
    // Port 0 lets the server take a free port. baseUrl() reports the one it got.
    server = StubServer.start(0);
  }

  @AfterClass
  public static void stopServer() {
    StubServer.stop();
  }

  /**
   * This runs before each test, because Robolectric gives each test a fresh application. It must
   * run before setupWith reads the meta-data.
   */
  @Before
  public void pointSdkAtServer() {
    Application app = RuntimeEnvironment.getApplication();
    ApplicationInfo info = shadowOf(app.getPackageManager())
        .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    // metaData is null when the manifest declares none.
    if (info.metaData == null) info.metaData = new Bundle();
    info.metaData.putString("PAGER_CONFIG_BASE_URL", server.baseUrl());
  }

  protected static PagerConfig.Builder config() {
    return new PagerConfig.Builder(RuntimeEnvironment.getApplication(), API_KEY, Language.EN_US);
  }

  /** Runs the main looper until the condition holds, for at most 15 seconds. */
  protected static void await(BooleanSupplier condition) {
    // The deadline is wall-clock time, since idle() does not advance it.
    long end = System.currentTimeMillis() + 15_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      // idle() runs queued main-looper work. The sleep lets the server and network threads make
      // progress in between.
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Sets the SDK up and signs in with the given auth code; returns the session. */
  protected static PagerSession signIn(String authCode) {
    // Each call resets the SDK to the default config, replacing any theme set earlier.
    Pager.setupWith(config().build());
    AtomicReference<Object> result = new AtomicReference<>();
    Pager.authenticate(AuthenticationConfig.createWithAuthCode(authCode, "push-token"), new AuthenticationCallback() {
      @Override public void onSuccess(PagerSession session) { result.set(session); }
      @Override public void onFailed(PagerException exception) { result.set(exception); }
    });
    await(() -> result.get() != null);
    // A failed sign-in is rethrown with the SDK's exception as the cause.
    if (result.get() instanceof PagerException) throw new AssertionError((Throwable) result.get());
    return (PagerSession) result.get();
  }
}
