package com.pelsarix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the encounter tests: opens PagerSDKActivity from the session's intent, the test playing the clinic. */
public abstract class EncounterSupport extends StubServerSupport {

  /**
   * Set by open() and read by closeEncounters(); it stays null in tests that never open the
   * encounter screen.
   */
  protected PagerSDKActivity activity;

  /** Signs in, switches location services off (no address is asked) and opens the encounter screen. */
  protected PagerSDKActivity open(String authCode) {
    Context app = RuntimeEnvironment.getApplication();
    // Both location permissions are granted and the service is switched off, so that, as the
    // method's doc says, no address is asked.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
    Intent intent = signIn(authCode).createEncounterIntent(app, new EncounterConfig.Builder("general").build());
    activity = Robolectric.buildActivity(PagerSDKActivity.class, intent).setup().get();
    return activity;
  }

  /**
   * Takes the test's screens down (their sockets leave the server, their receivers go) and the clinic closes the
   * encounters left open, so that nothing of this test acts in the next one, which starts its own encounter.
   */
  @After
  public void closeEncounters() {
    // Read before the screens go, because the wait below needs each open triage's patient to check
    // its socket has left the server.
    List<JsonObject> open = openTriages();
    // Without an opened screen there is nothing to take down, but the open triages are still
    // closed below.
    if (activity != null) {
      FragmentManager fragments = activity.getSupportFragmentManager();
      // Removing each fragment now, even after the activity saved its state, runs its teardown
      // before the wait starts.
      for (Fragment f : fragments.getFragments()) fragments.beginTransaction().remove(f).commitNowAllowingStateLoss();
      await(() -> open.stream().noneMatch(t -> server.listening(t.get("patient").getAsString())));
    }
    // This runs only after the sockets have gone, so the state change reaches no screen of this
    // test.
    for (JsonObject t : open) server.clinic("triages/" + t.get("id").getAsString() + "/state", "{\"state\":\"closed\"}");
  }

  /** The triages not yet closed or in error. */
  protected static List<JsonObject> openTriages() {
    List<JsonObject> open = new ArrayList<>();
    for (JsonElement e : JsonParser.parseString(server.clinic("state", null)).getAsJsonObject().getAsJsonArray("triages")) {
      String state = e.getAsJsonObject().getAsJsonObject("status").get("sdkState").getAsString();
      // Any state other than closed or error counts as open, including states not named here.
      if (!state.equals("closed") && !state.equals("error")) open.add(e.getAsJsonObject());
    }
    return open;
  }

  protected Fragment stateFragment() {
    Fragment encounter = activity.getSupportFragmentManager().findFragmentByTag("EncounterFragment");
    // Null while the encounter fragment is absent or not yet added; showing() then reads false,
    // since isInstance(null) is false.
    if (encounter == null || !encounter.isAdded()) return null;
    return encounter.getChildFragmentManager().findFragmentByTag(EncounterFragment.STATE_FRAGMENT_TAG);
  }

  protected boolean showing(Class<?> type) {
    return type.isInstance(stateFragment());
  }

  /** The id of the triage created last. */
  protected static String triageId() {
    return lastTriage().get("id").getAsString();
  }

  private static JsonObject lastTriage() {
    JsonArray triages = JsonParser.parseString(server.clinic("state", null)).getAsJsonObject().getAsJsonArray("triages");
    // The clinic's last list entry is taken as the newest triage; an empty list throws
    // IndexOutOfBoundsException.
    return triages.get(triages.size() - 1).getAsJsonObject();
  }

  /**
   * Waits until the new encounter shows as pending (its state fetched, the socket's state events subscribed) and
   * the patient's socket has joined on the server, so that the clinic's events from then on reach the screen.
   */
  protected void awaitPending() {
    // Both checks run inside tick, so the main looper's clock keeps moving while the screen and
    // the socket catch up.
    tick(() -> showing(PendingChatStateFragment.class) && server.listening(lastTriage().get("patient").getAsString()));
  }

  /** Opens the encounter and has the clinic move it to the chat state; returns the triage id. */
  protected String openChat(String authCode) {
    open(authCode);
    awaitPending();
    String id = triageId();
    server.clinic("triages/" + id + "/state", "{\"state\":\"chat\"}");
    tick(() -> showing(ChatStateFragment.class));
    return id;
  }

  protected static String clinicMessages(String id) {
    return server.clinic("triages/" + id + "/messages", null);
  }

  /** Like await, but lets the main looper's clock run (debounces, polling), for at most 20 seconds. */
  protected static void tick(BooleanSupplier condition) {
    // The deadline is wall-clock time. Each pass idles the looper 100 ms and sleeps 10 ms, so 20 s
    // allows at most about 2000 passes, moving the looper clock by up to about 200 s.
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        // The short real sleep gives threads outside the looper time to progress between idles.
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // An interrupt fails the test instead of being swallowed.
        throw new AssertionError(e);
      }
    }
  }

  protected static boolean hasText(View view, String text) {
    // The whole text must match, not a substring. contentEquals compares characters, so a styled
    // CharSequence still matches. The search is depth-first and stops at the first match.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
    }
    return false;
  }
}
