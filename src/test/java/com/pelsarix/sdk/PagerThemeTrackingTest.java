/*
 * Covers what the host sees outside plain API calls: the UI theme on SDK screens, the finish and
 * chat-visibility local broadcasts, session listener updates during a chat, and where tracked
 * events go. Screens are built with Robolectric, and tick or await drives them until a condition
 * holds. The Mixpanel test starts a local HTTP server and points the SDK's Mixpanel instance at
 * it. The Sentry test reads the report body built from the SDK's recent tracks.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 14-16: custom theme, the finish and chat-visibility broadcasts, tracking into Mixpanel and Sentry reports. */
@RunWith(RobolectricTestRunner.class)
public class PagerThemeTrackingTest extends EncounterSupport {

  /**
   * NATIVE graphics mode makes Robolectric render real pixels, so that the colour read back from
   * the drawn bitmap reflects the theme.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void job14_themeReachesTheScreensAndNoThemeLeavesDefaults() {
    Pager.setupWith(config().addUITheme(new PagerUITheme.Builder(RuntimeEnvironment.getApplication())
        .backgroundColor(Color.YELLOW).build()).build());
    assertEquals(Color.YELLOW, contentBackground());

    // A second setupWith with no theme must replace the yellow one, leaving the default white
    // background.
    Pager.setupWith(config().build());
    assertEquals(Color.WHITE, contentBackground());
  }

  /** Signs in with the configuration set, opens the appointment history and reads the colour shown below its list. */
  private static int contentBackground() {
    PagerSession session = PagerSessionTest.authenticate(AuthenticationConfig.createWithAuthCode("AUTH-ADA", null)).value();
    PagerSDKActivity screen = Robolectric.buildActivity(PagerSDKActivity.class,
        session.createAppointmentHistoryIntent(RuntimeEnvironment.getApplication())).setup().get();
    // The schedule button becomes visible once the history has loaded, so the layout is final
    // before it is drawn.
    await(() -> screen.findViewById(R.id.schedule_appointment).getVisibility() == View.VISIBLE);
    View decor = screen.getWindow().getDecorView();
    Bitmap shown = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(shown));
    // Samples the horizontal middle, three quarters of the way down; for example, a 480 by 800
    // window is sampled at (240, 600).
    return shown.getPixel(decor.getWidth() / 2, decor.getHeight() * 3 / 4);
  }

  @Test
  public void job15_finishBroadcastClosesSdkScreens() {
    signIn("AUTH-ADA");
    // An image detail screen is enough to receive the finish broadcast; the image URL points at a
    // path on the test server.
    ActivityController<ChatImageDetailActivity> screen = Robolectric.buildActivity(ChatImageDetailActivity.class,
        ChatImageDetailActivity.create(RuntimeEnvironment.getApplication(), server.baseUrl() + "images/none")).setup();
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        .sendBroadcast(new Intent(Pager.BROADCAST_FINISH_ACTIVITIES));
    // The screen restarts PagerSDKActivity with the finish flag, which closes the SDK's task.
    await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
    Intent restart = shadowOf(screen.get()).getNextStartedActivity();
    assertEquals(PagerSDKActivity.class.getName(), restart.getComponent().getClassName());
    // The restart must target PagerSDKActivity with the finish extra set to true.
    assertTrue(restart.getBooleanExtra("com.pelsarix.sdk:FINISH_SCREEN", false));
  }

  /**
   * Jobs 15 and 11: the chat screen tells the host it is shown, and hidden when the activity pauses; the session's
   * listeners hear of the encounter's new state.
   */
  @Test
  public void job15_chatScreenTellsTheHostAndSessionListeners() {
    // The receiver appends on the main thread while the test thread reads, so the list has to
    // tolerate concurrent reads.
    List<Boolean> visible = new CopyOnWriteArrayList<>();
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        visible.add(intent.getBooleanExtra(Pager.BROADCAST_CHAT_VISIBILITY_EXTRA, false));
      }
    }, new IntentFilter(Pager.BROADCAST_CHAT_VISIBILITY));
    // The clinic opens the chat before the screen does, so the screen's first state is the chat.
    PagerSessionTest.Result<Encounter> started = new PagerSessionTest.Result<>();
    // The encounter is created through the API and moved to chat before open signs in again and
    // builds the screen.
    signIn("AUTH-ADA").createEncounter(new EncounterConfig("general", null, Collections.emptySet(), "hi", true), null,
        PagerSessionTest.encounterCallback(started));
    String id = started.value().identifier();
    server.clinic("triages/" + id + "/state", "{\"state\":\"chat\"}");
    open("AUTH-ADA");
    PagerSessionTest.Result<Encounter> chatting = new PagerSessionTest.Result<>();
    // open signed in again, so the listener goes on the session that is current now, which is the
    // one the screen reports to.
    Pager.getCurrentSession().addListener(new SessionListener() {
      @Override public void onCreateEncounter(PagerSession session, Encounter encounter) {}
      @Override public void onUpdateEncounter(PagerSession session, Encounter encounter) {
        if (encounter.state() instanceof EncounterState.ChatState) chatting.set(encounter);
      }
      @Override public void onSessionInvalid(PagerSession session) {}
    });
    // tick, not await, so the main looper runs and the screen's state fetch and broadcasts happen.
    tick(() -> chatting.get() != null && visible.contains(true));
    assertEquals(id, chatting.value().identifier());
    assertTrue(showing(ChatStateFragment.class));
    // Pausing the activity must produce a later broadcast whose last value is false.
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    await(() -> !visible.get(visible.size() - 1));
  }

  /** Job 16 (and 12's tracking half): SDK events reach Mixpanel with the user and the language of the moment. */
  @Test
  public void job16_tracksReachMixpanelWithUserAndLanguage() throws Exception {
    JSONArray events = new JSONArray();
    // Port 0 lets the system pick a free port, read back below to build the server URL.
    HttpServer mixpanelServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    mixpanelServer.createContext("/track/", exchange -> {
      String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // The regex keeps only the form's data field, which is URL-decoded and then Base64-decoded
      // into a JSON array of events.
      String data = URLDecoder.decode(form.replaceAll(".*data=([^&]*).*", "$1"), StandardCharsets.UTF_8);
      try {
        JSONArray batch = new JSONArray(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
        synchronized (events) {
          for (int i = 0; i < batch.length(); i++) events.put(batch.get(i));
        }
      } catch (JSONException e) {
        // The handler may only throw IOException, so a body that does not parse is wrapped in one.
        throw new IOException(e);
      }
      // Replies with a one-byte body "1"; the declared length of 1 must match the single byte
      // written.
      exchange.sendResponseHeaders(200, 1);
      exchange.getResponseBody().write('1');
      exchange.close();
    });
    mixpanelServer.start();
    try {
      PagerSession session = signIn("AUTH-ADA");
      Pager.updateLanguage(Language.PT_BR);
      PagerSessionTest.Result<List<EncounterReason>> reasons = new PagerSessionTest.Result<>();
      session.encounterReasons(new EncounterReasonsCallback() {
        @Override public void onSuccess(List<EncounterReason> list) { reasons.set(list); }
        @Override public void onError(PagerException exception) { reasons.set(exception); }
      });
      reasons.value();
      MixpanelAPI mixpanel = MixpanelAPI.getInstance(RuntimeEnvironment.getApplication(), "YOUR_MIXPANEL_TOKEN", false);
      // The instance is pointed at the local server before flush, so the queued events are posted
      // there.
      mixpanel.setServerURL("http://127.0.0.1:" + mixpanelServer.getAddress().getPort());
      mixpanel.flush();
      await(() -> event(events, "sdk fetch encounter reasons success") != null);
      JSONObject properties = event(events, "sdk fetch encounter reasons success").getJSONObject("properties");
      // The language was changed after sign-in, and the event must carry the new one together with
      // the user and the API key.
      assertEquals("pt-BR", properties.getString("sdk-language"));
      assertEquals("patient-ada", properties.getString("sdk-user"));
      assertEquals(API_KEY, properties.getString("sdk-api-key"));
    } finally {
      // Stopping in finally frees the port even when an assertion fails.
      mixpanelServer.stop(0);
    }
  }

  private static JSONObject event(JSONArray events, String name) {
    // Takes the same lock as the handler thread that appends to the array. Returns the first event
    // with the given name, or null.
    synchronized (events) {
      for (int i = 0; i < events.length(); i++) {
        JSONObject event = events.optJSONObject(i);
        if (name.equals(event.optString("event"))) return event;
      }
    }
    return null;
  }

  @Test
  public void job16_recentTracksBecomeSentryBreadcrumbs() {
    signIn("AUTH-ADA");
    assertFalse(SDKProvider.mostRecentTracks().isEmpty());
    // The first key of the most recent track is its category; the Sentry report built afterwards
    // must list it among its breadcrumbs.
    String category = SDKProvider.mostRecentTracks().get(0).keySet().iterator().next();
    String report = new String(new RealSentryApi().bytesBody("boom", SentryLevel.ERROR, null), StandardCharsets.UTF_8);
    assertTrue(report, report.contains("\"breadcrumbs\"") && report.contains(category));
  }
}
