package com.pelsarix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Jobs 17-34: the encounter screens driven against the stand-in server, the test playing the clinic. */
@RunWith(RobolectricTestRunner.class)
public class EncounterChatTest extends StubServerSupport {

  private PagerSDKActivity activity;

  private PagerSDKActivity open(String authCode) {
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    // Location services off: the encounter is created without an address (job 17's other branch).
    Shadows.shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
        .getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(false);
    PagerSession session = signIn(authCode);
    Intent intent = session.createEncounterIntent(RuntimeEnvironment.getApplication(),
        new EncounterConfig.Builder("general").build());
    ActivityController<PagerSDKActivity> controller = Robolectric.buildActivity(PagerSDKActivity.class, intent).setup();
    activity = controller.get();
    return activity;
  }

  private Fragment stateFragment() {
    Fragment encounter = activity.getSupportFragmentManager().findFragmentByTag("EncounterFragment");
    if (encounter == null || !encounter.isAdded()) return null;
    return encounter.getChildFragmentManager().findFragmentByTag(EncounterFragment.STATE_FRAGMENT_TAG);
  }

  private String triageId() {
    JsonArray triages = JsonParser.parseString(server.clinic("state", null)).getAsJsonObject().getAsJsonArray("triages");
    return triages.get(triages.size() - 1).getAsJsonObject().get("id").getAsString();
  }

  private boolean showing(Class<?> type) {
    return type.isInstance(stateFragment());
  }

  private String clinicMessages(String id) {
    return server.clinic("triages/" + id + "/messages", null);
  }

  /** Job 17: with no current encounter and location services off, the encounter is created without an address. */
  @Test
  public void startsAnEncounter() {
    open("AUTH-ADA");
    await(() -> stateFragment() != null);
    String id = triageId();
    await(() -> server.clinic("requests", null).contains("\"v2/triages/" + id + "/status\""));
  }

  /** Like await, but lets the main looper's clock run, for the state flow's debounce. */
  private static void tick(java.util.function.BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
  }

  /** Jobs 20, 21, 22: clinic state changes, a clinic message shown, a typed text sent. */
  @Test
  public void followsStatesAndChats() {
    open("AUTH-ADA");
    tick(() -> stateFragment() != null);
    String id = triageId();
    server.clinic("triages/" + id + "/state", "{\"state\":\"waiting_room\",\"position\":2}");
    tick(() -> showing(WaitingRoomStateFragment.class));
    server.clinic("triages/" + id + "/state", "{\"state\":\"chat\"}");
    tick(() -> showing(ChatStateFragment.class));

    server.clinic("triages/" + id + "/messages", "{\"type\":\"text\",\"text\":\"Hello from the clinic\"}");
    tick(() -> hasText(stateFragment().getView(), "Hello from the clinic"));

    android.widget.EditText field = stateFragment().getView().findViewById(R.id.chat_messages_send_message_field);
    field.setText("My head hurts");
    stateFragment().getView().findViewById(R.id.chat_messages_send_message_button).performClick();
    tick(() -> clinicMessages(id).contains("My head hurts"));
  }

  private static boolean hasText(android.view.View view, String text) {
    if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
    }
    return false;
  }
}
