/*
 * Drives the encounter's branches through the SDK's screens with the test acting as the clinic:
 * creation with a location fix, failure results, terms and document consent, state debouncing and
 * polling, ending, and video calls. Tests start from open or openChat, or build PagerSDKActivity
 * themselves. They then push clinic actions with server.clinic and wait with await or tick until
 * fragments, dialogs, the request log or the server's state JSON show the outcome. creationChild
 * and the fragment lookups reach into the activity's fragments by tag. tap keeps wall-clock
 * spacing through the static lastTap and, unlike in the chat tests, does not idle the looper.
 * reopenClinic runs after every test, so an out-of-hours config does not carry into the next test.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Jobs 17-20, 33, 34: the encounter's branches driven through the SDK's screens, the test playing the clinic. */
@RunWith(RobolectricTestRunner.class)
public class EncounterFlowTest extends EncounterSupport {

  /**
   * Wall-clock time of the previous tap, shared by every test; 0 means the first tap never waits.
   */
  private static long lastTap;

  /** Job 17: location services on and permitted: the fix's address goes with POST v2/triages. */
  @Test
  public void sendsTheLookedUpAddress() {
    Context app = RuntimeEnvironment.getApplication();
    // Both location permissions, location turned on and an enabled GPS provider give the SDK a
    // reason to request updates.
    shadowOf((Application) app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    location.setLocationEnabled(true);
    location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Intent intent = signIn("AUTH-ADA").createEncounterIntent(app, new EncounterConfig.Builder("general").build());
    activity = Robolectric.buildActivity(PagerSDKActivity.class, intent).setup().get();

    // The fix is simulated only after the SDK has registered a listener; a fix sent before that
    // would reach no one.
    await(() -> !location.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(39.799);
    fix.setLongitude(-89.644);
    location.simulateLocation(fix);
    await(() -> stateFragment() != null);
    // The first open triage's withAddress, as JSON text, must contain the fix's coordinates.
    String address = openTriages().get(0).get("withAddress").toString();
    assertTrue(address, address.contains("39.799") && address.contains("-89.644"));
  }

  /** Job 17: a creation the server refuses (out of hours), or a screen opened before initialisation, finishes with RESULT_FAILED and the error. */
  @Test
  public void finishesWhenCreationFails() {
    // Makes the server refuse creation as out of hours; reopenClinic resets it after the test.
    server.clinic("config", "{\"outOfHours\":true}");
    open("AUTH-ADA");
    await(activity::isFinishing);
    ShadowActivity shadow = shadowOf(activity);
    assertEquals(PagerSDKActivity.RESULT_FAILED, shadow.getResultCode());
    assertEquals(PagerError.OUT_OF_HOURS_OF_OPERATION,
        shadow.getResultIntent().getSerializableExtra(PagerSDKActivity.EXTRA_ERROR_CODE));

    // Opened again after the host set the SDK up anew but before it initialised: that is the error given
    // (an activity finished in onCreate goes on to onDestroy alone).
    Pager.setupWith(config().build());
    // Only create() is run, because the activity finishes inside onCreate and the later lifecycle
    // steps do not apply.
    ShadowActivity early = shadowOf(Robolectric.buildActivity(PagerSDKActivity.class, activity.getIntent()).create().get());
    assertEquals(PagerError.SDK_NOT_INITIALIZED, early.getResultIntent().getSerializableExtra(PagerSDKActivity.EXTRA_ERROR_CODE));
  }

  /** Job 18: read the terms (GET config/tos), the privacy policy (WebView), then accept (PATCH account/profile). */
  @Test
  public void acceptsTheTermsOfService() {
    open("AUTH-BEN");
    // Ben has no consentOfCare, so creation stops at the terms-accept step.
    await(() -> creationChild() instanceof TermsOfServiceAcceptFragment);

    tap(creationChild().getView().findViewById(R.id.pager_view_tos));
    // The viewer shows the terms fetched from the server; the check waits for a phrase from their
    // content.
    await(() -> creationChild() instanceof TermsOfServiceViewerFragment
        && text(creationChild().getView(), R.id.pager_tos_validation_content).contains("cared for through chat"));
    assertEquals("Terms of service", text(creationChild().getView(), R.id.pager_tos_validation_title));
    // back waits until the accept fragment is resumed again, so the next tap reaches a live view.
    back(TermsOfServiceAcceptFragment.class);

    tap(creationChild().getView().findViewById(R.id.pager_privacy_policy));
    await(() -> creationChild() instanceof PrivacyPolicyViewerFragment);
    WebView web = creationChild().getView().findViewById(R.id.webview);
    // The web view must have loaded the server's privacy page, the base URL plus "privacy".
    await(() -> (server.baseUrl() + "privacy").equals(shadowOf(web).getLastLoadedUrl()));
    back(TermsOfServiceAcceptFragment.class);

    tap(creationChild().getView().findViewById(R.id.pager_tos_validation_agree));
    awaitPending();
    // Acceptance must show up both as a PATCH in the log and as consentOfCare stored for ben.
    assertTrue(requests().contains("\"PATCH\",\"path\":\"account/profile\""));
    assertTrue(patient("patient-ben").get("consentOfCare").getAsBoolean());
  }

  /** Job 19: the required documents read and agreed one after another, then one from a chat document message. */
  @Test
  public void agreesToRequiredDocuments() {
    // Cleo must agree to two documents before the encounter is created; they are shown one at a
    // time.
    server.clinic("patients/patient-cleo", "{\"requiredDocuments\":[\"doc-telehealth\",\"doc-billing\"]}");
    open("AUTH-CLEO");
    await(() -> creationChild() instanceof DocumentFragment && hasText(creationChild().getView(), "Telehealth consent"));
    tap(creationChild().getView().findViewById(R.id.pager_document_agree));
    await(() -> hasText(creationChild().getView(), "Billing policy"));
    tap(creationChild().getView().findViewById(R.id.pager_document_agree));
    awaitPending();
    // Both documents are recorded as accepted, in the order they were agreed.
    assertEquals("[\"doc-telehealth@1\",\"doc-billing@2\"]", patient("patient-cleo").get("acceptedDocuments").toString());

    String id = triageId();
    server.clinic("triages/" + id + "/state", "{\"state\":\"chat\"}");
    tick(() -> showing(ChatStateFragment.class));
    // A document message in the chat offers a "Read" button, found by its exact text.
    server.clinic("triages/" + id + "/messages", "{\"type\":\"document\",\"documentId\":\"doc-telehealth\"}");
    tick(() -> find(stateFragment().getView(), "Read") != null);
    tap(find(stateFragment().getView(), "Read"));
    // A document opened from the chat lives in EncounterFragment's child manager, not in the
    // creation fragment's.
    FragmentManager encounter = activity.getSupportFragmentManager().findFragmentByTag("EncounterFragment").getChildFragmentManager();
    tick(() -> encounter.findFragmentByTag(DocumentFragment.TAG) != null
        && hasText(encounter.findFragmentByTag(DocumentFragment.TAG).getView(), "Telehealth consent"));
    tap(encounter.findFragmentByTag(DocumentFragment.TAG).getView().findViewById(R.id.pager_document_agree));
    // Agreeing posts a document_answer message and returns to the chat, which must be resumed
    // again.
    tick(() -> clinicMessages(id).contains("\"type\":\"document_answer\"") && stateFragment().isResumed());
  }

  /** Job 20: a state replaced within 1.5 s is never shown; after the chat state a new one shows at once. */
  @Test
  public void debouncesStatesUntilTheChat() {
    open("AUTH-ADA");
    awaitPending();
    String id = triageId();
    List<Class<?>> shown = new ArrayList<>();
    // Records every fragment created, including nested ones (the true flag), so a waiting room
    // created even briefly is caught.
    activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override public void onFragmentCreated(FragmentManager fm, Fragment f, android.os.Bundle state) {
        shown.add(f.getClass());
      }
    }, true);

    server.clinic("triages/" + id + "/state", "{\"state\":\"waiting_room\",\"position\":3}");
    // Chat replaces the waiting room 300 ms later, well inside the 1.5 s window. The idle in
    // between lets queued work run, so a waiting room shown without debouncing would have been
    // created.
    sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    server.clinic("triages/" + id + "/state", "{\"state\":\"chat\"}");
    tick(() -> showing(ChatStateFragment.class));
    assertFalse(shown.toString(), shown.contains(WaitingRoomStateFragment.class));

    // After the chat state, a new state is shown without the debounce delay.
    server.clinic("triages/" + id + "/state", "{\"state\":\"closed\"}");
    await(() -> showing(ClosedStateFragment.class));
  }

  /** Job 20: with the socket dropped the state is polled (GET v2/triages/{id}/status, 15 s) and the error shows. */
  @Test
  public void pollsTheStateWhileTheSocketIsDown() {
    open("AUTH-ADA");
    awaitPending();
    String id = triageId();
    server.disconnect("patient-ada");
    // Two status requests after the drop show that polling has started; the time is taken then.
    await(() -> statusRequests(id) >= 2);
    long polled = SystemClock.uptimeMillis();
    server.clinic("triages/" + id + "/state", "{\"state\":\"error\"}");
    tick(() -> showing(ErrorStateFragment.class));
    // The error state is seen only through the next poll, so at least 15 s of uptime must have
    // passed and another status request been made.
    assertTrue(SystemClock.uptimeMillis() - polled >= 15_000);
    assertTrue(statusRequests(id) >= 3);
    assertFalse(server.listening("patient-ada"));
    assertTrue(hasText(stateFragment().getView(), "The visit could not go on."));
  }

  /** Job 33: menu → confirm → POST v2/triages/{id}/end; the encounter closes. */
  @Test
  public void endsTheEncounterFromTheMenu() {
    String id = openChat("AUTH-ADA");
    // The SDK's toolbar is the action bar; the end item appears once the chat state sets up the
    // menu.
    Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
    tick(() -> bar.getMenu().findItem(R.id.pager_action_end_encounter) != null);
    Menu menu = bar.getMenu();
    assertTrue(menu.findItem(R.id.pager_action_end_encounter).isVisible());
    // Triggers the menu item directly, as a selection from the overflow would.
    menu.performIdentifierAction(R.id.pager_action_end_encounter, 0);
    tick(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
    tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
    tick(() -> showing(ClosedStateFragment.class));
    assertTrue(requests().contains("\"path\":\"v2/triages/" + id + "/end\""));
  }

  /** Job 34: a video call answered: permissions granted → GET calls/token → the call screen and its notification. */
  @Test
  public void answersAVideoCall() {
    String id = openChat("AUTH-ADA");
    Dialog call = incomingCall(id);
    tap(call.findViewById(R.id.confirm_button));
    // Permissions are granted in the shadow before the result is delivered, so a later permission
    // check agrees with the result.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    answerPermissions(PackageManager.PERMISSION_GRANTED);

    tick(() -> !call.isShowing());
    assertTrue(requests().contains("\"path\":\"calls/token\""));
    // Skips other started intents, such as the permission request's, until the call screen's
    // intent.
    Intent screen = started(PagerVideoCallActivity.class, shadowOf(activity)::getNextStartedActivity);

    PagerVideoCallActivity video = Robolectric.buildActivity(PagerVideoCallActivity.class, screen).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // The call screen starts the service; creating it and running one start command must leave a
    // foreground notification.
    Intent service = started(PagerVideoCallService.class, shadowOf(video)::getNextStartedService);
    PagerVideoCallService running = Robolectric.buildService(PagerVideoCallService.class, service).create().startCommand(0, 1).get();
    assertTrue(shadowOf(running).getLastForegroundNotification() != null);
  }

  /** Job 34: declined → POST room/reject (USER); answered with the permissions denied → rejected (PERMISSIONS), settings offered. */
  @Test
  public void rejectsAVideoCall() {
    String id = openChat("AUTH-ADA");
    // Declining posts a rejection with description USER.
    tap(incomingCall(id).findViewById(R.id.cancel_button));
    tick(() -> clinicMessages(id).contains("\"description\":\"USER\""));

    // Answering with the permissions denied posts a rejection with description PERMISSIONS and
    // shows an AlertDialog.
    tap(incomingCall(id).findViewById(R.id.confirm_button));
    answerPermissions(PackageManager.PERMISSION_DENIED);
    tick(() -> clinicMessages(id).contains("\"description\":\"PERMISSIONS\"")
        && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
  }

  /** Reopens the clinic after a test that closed it. */
  @After
  public void reopenClinic() {
    server.clinic("config", "{\"outOfHours\":false}");
  }

  /**
   * Finds the patient in the server state by _id, and fails the test if it is absent.
   */
  private static JsonObject patient(String id) {
    for (JsonElement e : JsonParser.parseString(server.clinic("state", null)).getAsJsonObject().getAsJsonArray("patients")) {
      if (e.getAsJsonObject().get("_id").getAsString().equals(id)) return e.getAsJsonObject();
    }
    throw new AssertionError("No patient " + id);
  }

  private static String requests() {
    return server.clinic("requests", null);
  }

  private static int statusRequests(String id) {
    // The limit -1 keeps trailing empty pieces, so the piece count minus one equals the number of
    // matches even when one ends the log: splitting "AxA" on "A" gives 3 pieces, so 2 matches.
    return requests().split("\"path\":\"v2/triages/" + id + "/status\"", -1).length - 1;
  }

  /** The step of the creation flow on screen (terms, documents, ...). */
  private Fragment creationChild() {
    // Null until the creation fragment exists; await conditions rely on this to keep polling
    // rather than throw.
    Fragment creation = activity.getSupportFragmentManager().findFragmentByTag("EncounterCreationFragment");
    return creation == null ? null : creation.getChildFragmentManager().findFragmentById(R.id.sdk_content);
  }

  private void back(Class<?> to) {
    activity.onBackPressed();
    await(() -> to.isInstance(creationChild()) && creationChild().isResumed());
  }

  /** The clinic calls; returns the incoming call dialog once it shows. */
  private static Dialog incomingCall(String id) {
    server.clinic("triages/" + id + "/messages", "{\"type\":\"videocall\"}");
    tick(() -> ShadowDialog.getLatestDialog() instanceof IncomingCallDialog && ShadowDialog.getLatestDialog().isShowing());
    return ShadowDialog.getLatestDialog();
  }

  /** Answers the SDK's last permission request as the system would, with one result for each permission. */
  private void answerPermissions(int result) {
    tick(() -> shadowOf(activity).getLastRequestedPermission() != null);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // One result per requested permission, all the same value.
    int[] results = new int[request.requestedPermissions.length];
    java.util.Arrays.fill(results, result);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
  }

  /** The next intent the screen started for the class, past the others (such as the permission request's). */
  private static Intent started(Class<?> type, Supplier<Intent> next) {
    // Calls next until it returns null; intents without a component are skipped. The test fails if
    // none targets the class.
    for (Intent intent = next.get(); intent != null; intent = next.get()) {
      if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) return intent;
    }
    throw new AssertionError(type.getSimpleName() + " was not started");
  }

  /** A tap, past the SDK's guard against a second tap within 500 ms (of the wall clock) of the last one. */
  private static void tap(View view) {
    // 510 ms is 10 ms beyond the SDK's 500 ms guard. For example, a last tap at 2000 and a current
    // time of 2300 give a 210 ms sleep.
    sleep(Math.max(0, lastTap + 510 - System.currentTimeMillis()));
    lastTap = System.currentTimeMillis();
    assertTrue(view.performClick());
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private static View find(View view, String text) {
    // Depth-first search for a TextView whose text equals the string exactly; the first match in
    // child order wins, and null means no match.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }
}
