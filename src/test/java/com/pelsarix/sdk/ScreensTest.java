/*
 * Robolectric tests that drive the appointment, encounter-history, provider and theming screens of
 * PagerSDKActivity against the server started by StubServerSupport. Each test seeds data with
 * server.clinic, passing a JSON body, signs in, and opens an activity from a session intent
 * through open. It then polls with await, because screens fill in asynchronously, and asserts on
 * the visible text or on server state read back with server.clinic and a null body ("state",
 * "requests", messages). text flattens every visible TextView into one '|'-separated string, so
 * the regexes can check both content and order. withText and clickOn find and tap views by their
 * text.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Jobs 35-38 and 14: the history and detail screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends StubServerSupport {

  /**
   * Application context used to build every session intent and to reach system services such as
   * the LocationManager.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Ada's fixture has one upcoming appointment with Dr. Alice Walker and one past appointment with
   * Dr. Paul Dudley. The wait is on the past name because it is the later row.
   */
  @Test
  public void appointmentHistoryShowsUpcomingAndPast() {
    Activity activity = open(signIn("AUTH-ADA").createAppointmentHistoryIntent(context));
    await(() -> text(activity).contains("Dr. Paul Dudley"));
    String shown = text(activity);
    // (?s) lets . cross line breaks inside texts. Each "\\|" ends one TextView's text, so "Dr\\.
    // Alice Walker\\|" must be a whole text, and the pattern fixes the order Upcoming, Alice
    // Walker, Past, Paul Dudley.
    assertTrue(shown, shown.matches("(?s).*Upcoming\\|Dr\\. Alice Walker\\|.*Past\\|Dr\\. Paul Dudley\\|.*"));
  }

  /**
   * The h2000dp qualifier makes the screen tall enough for RecyclerView to bind every seeded row
   * at once. It creates views only for rows that fit, and text sees only bound rows.
   */
  @Test
  @Config(qualifiers = "h2000dp")
  public void upcomingComeSoonestFirstAndPastMostRecentFirstWithCanceledAsPast() {
    // The order asked for is Soon (+1) then Later (+10) under Upcoming. Canceled (+5, canceled)
    // comes first under Past, ahead of Recent (-2) and Older (-30). So a canceled appointment is
    // listed as past even when its time is ahead, and sorts as the latest past one.
    addAppointment("Dr. Later", 10, null);
    addAppointment("Dr. Older", -30, null);
    addAppointment("Dr. Soon", 1, null);
    addAppointment("Dr. Canceled", 5, "canceled");
    addAppointment("Dr. Recent", -2, null);
    Activity activity = open(signIn("AUTH-BEN").createAppointmentHistoryIntent(context));
    // Dr. Older is the last row expected, so once it shows the whole list is bound.
    await(() -> text(activity).contains("Dr. Older"));
    String shown = text(activity);
    assertTrue(shown, shown.matches(
        "(?s).*Upcoming\\|Dr\\. Soon\\|.*Dr\\. Later\\|.*Past\\|Dr\\. Canceled\\|.*Dr\\. Recent\\|.*Dr\\. Older\\|.*"));
  }

  /**
   * Adds an appointment for patient-ben inDays from now; a null status leaves the key out.
   * Example: ("Dr. Soon", 1, null) posts {"patientId":"patient-ben","providerName":"Dr.
   * Soon","inDays":1}.
   */
  private static void addAppointment(String provider, int inDays, String status) {
    server.clinic("appointments", "{\"patientId\":\"patient-ben\",\"providerName\":\"" + provider
        + "\",\"inDays\":" + inDays + (status == null ? "" : ",\"status\":\"" + status + "\"") + "}");
  }

  @Test
  public void appointmentDetailShowsTheAppointmentCallsAndRereadsThePastChat() {
    // One session opens both detail screens, so the second activity needs no new sign-in.
    PagerSession session = signIn("AUTH-ADA");
    Activity activity = open(session.createAppointmentDetailIntent(context, "appointment-ada-next"));
    await(() -> text(activity).contains("Dr. Alice Walker"));
    assertTrue(text(activity).contains("Bring your medication list."));
    // An upcoming appointment shows the cancel action; the past one below hides the whole
    // appointment_actions group instead.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.appointment_cancel_action).getVisibility());
    // The phone number is a TextView; clickOn climbs to the ancestor that carries the click
    // listener.
    clickOn(withText(activity.getWindow().getDecorView(), "+15550111"));
    // Robolectric records the started intent instead of launching a dialer, so its action and data
    // can be read back.
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL + " tel:+15550111", dial.getAction() + " " + dial.getData());

    Activity past = open(session.createAppointmentDetailIntent(context, "appointment-ada-past"));
    await(() -> text(past).contains("Dr. Paul Dudley"));
    assertEquals(View.GONE, past.findViewById(R.id.appointment_actions).getVisibility());
    past.findViewById(R.id.chat_history_action).performClick();
    // The chat-history action reopens the past encounter's chat read-only; oldChatShows scrolls to
    // its first message before reading.
    await(() -> oldChatShows(past, "I have had chest pain since yesterday."));
  }

  /** Cancel or reschedule: with no current encounter one is created for it, else the request goes into the current one. */
  @Test
  public void appointmentActionsCreateAnEncounterOrGoIntoTheCurrentOne() {
    shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
    PagerSession session = signIn("AUTH-DAN");
    // Neither appointment names a provider, yet the detail screens below wait for Dr. Alice
    // Walker, the name the server gives them. The returned record carries the new id.
    String first = appointmentId(server.clinic("appointments", "{\"patientId\":\"patient-dan\",\"inDays\":4}"));
    String second = appointmentId(server.clinic("appointments", "{\"patientId\":\"patient-dan\",\"inDays\":6}"));

    Activity cancelling = open(session.createAppointmentDetailIntent(context, first));
    await(() -> text(cancelling).contains("Dr. Alice Walker"));
    cancelling.findViewById(R.id.appointment_cancel_action).performClick();
    // Both conditions are needed: the triage shows the cancel was sent, and the fragment shows the
    // screen moved into the encounter.
    await(() -> danTriages().size() == 1 && encounterShown(cancelling));
    JsonObject triage = danTriages().get(0).getAsJsonObject();
    assertEquals("appointment_cancel", triage.getAsJsonObject("encounterConfig").get("reasonCode").getAsString());
    assertEquals(first, triage.getAsJsonObject("metadata").get("appointmentId").getAsString());

    Activity rescheduling = open(session.createAppointmentDetailIntent(context, second));
    await(() -> text(rescheduling).contains("Dr. Alice Walker"));
    rescheduling.findViewById(R.id.appointment_reschedule_action).performClick();
    await(() -> encounterShown(rescheduling));
    // Rescheduling while the cancel's encounter is current changes the appointment status but adds
    // no triage: the count stays 1.
    assertEquals("reschedule_requested", appointmentStatus(second));
    assertEquals(1, danTriages().size());
    // triage is the encounter created by the cancel above, so the reschedule request must appear
    // among its messages.
    assertTrue(clinicMessagesOf(triage.get("id").getAsString()).contains("The patient asked to reschedule an appointment."));
  }

  /** Job 35's schedule button: with no current encounter, an encounter is created to schedule one. */
  @Test
  public void appointmentHistorySchedulesAnAppointment() {
    shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
    server.clinic("patients/patient-ben", "{\"consentOfCare\":true}");
    Activity activity = open(signIn("AUTH-BEN").createAppointmentHistoryIntent(context));
    // The schedule button turns visible only after the history has loaded.
    await(() -> activity.findViewById(R.id.schedule_appointment).getVisibility() == View.VISIBLE);
    activity.findViewById(R.id.schedule_appointment).performClick();
    // The raw state JSON is searched as a string, since the only thing checked is that some triage
    // carries this reason code.
    await(() -> encounterShown(activity) && server.clinic("state", null).contains("\"reasonCode\":\"appointment_schedule\""));
  }

  /**
   * Reads the id of a created record from the JSON the server returns for it.
   */
  private static String appointmentId(String json) {
    return JsonParser.parseString(json).getAsJsonObject().get("id").getAsString();
  }

  /**
   * Looks the appointment up by id in the server state; gives null when no appointment has that
   * id.
   */
  private static String appointmentStatus(String id) {
    for (JsonElement a : JsonParser.parseString(server.clinic("state", null)).getAsJsonObject().getAsJsonArray("appointments")) {
      if (id.equals(a.getAsJsonObject().get("id").getAsString())) return a.getAsJsonObject().get("status").getAsString();
    }
    return null;
  }

  /**
   * Rebuilt from fresh server state on every call, so the await loops above see triages as they
   * are created.
   */
  private static JsonArray danTriages() {
    JsonArray out = new JsonArray();
    for (JsonElement t : JsonParser.parseString(server.clinic("state", null)).getAsJsonObject().getAsJsonArray("triages")) {
      if ("patient-dan".equals(t.getAsJsonObject().get("patient").getAsString())) out.add(t);
    }
    return out;
  }

  /**
   * Returns the raw messages body; callers only test it for a substring.
   */
  private static String clinicMessagesOf(String triageId) {
    return server.clinic("triages/" + triageId + "/messages", null);
  }

  /**
   * Casting is sound because open always builds PagerSDKActivity. The encounter counts as shown
   * once a fragment tagged EncounterFragment is added.
   */
  private static boolean encounterShown(Activity activity) {
    Fragment fragment = ((PagerSDKActivity) activity).getSupportFragmentManager().findFragmentByTag("EncounterFragment");
    return fragment != null && fragment.isAdded();
  }

  /** The history asks for pages of 20, the next one from just before the oldest shown; a short page ends paging. */
  @Test
  public void appointmentHistoryLoadsTheNextPageOnScroll() {
    // Days -1 to -22 give 22 past appointments. Newest first, the first page of 20 ends at day
    // -20, so the second page must start just before day -20's time.
    String twentieth = null;
    for (int day = 1; day <= 22; day++) {
      String added = server.clinic("appointments", "{\"patientId\":\"patient-cleo\",\"providerName\":\"Dr. Page " + day
          + "\",\"inDays\":-" + day + "}");
      if (day == 20) twentieth = JsonParser.parseString(added).getAsJsonObject().get("appointmentScheduledTimeISO").getAsString();
    }
    Activity activity = open(signIn("AUTH-CLEO").createAppointmentHistoryIntent(context));
    await(() -> text(activity).contains("Dr. Page 1|"));
    RecyclerView list = activity.findViewById(R.id.appointments_view);
    // 21 items for 20 appointments and 23 after the last 2 arrive, so the adapter keeps one item
    // beyond the appointments throughout.
    assertEquals(21, list.getAdapter().getItemCount());
    // Showing the last item makes the screen ask for the next page.
    list.scrollToPosition(20);
    await(() -> list.getAdapter().getItemCount() == 23);
    list.scrollToPosition(22);
    await(() -> text(activity).contains("Dr. Page 22|"));
    // Runs any pending work, so a third request would already be logged. The assert then proves
    // the short second page (2 of 20) stopped paging.
    shadowOf(Looper.getMainLooper()).idle();
    List<String> asked = queries("appointments");
    // Keys compare in order: limit first, then from, with the limit sent as the string "20".
    assertEquals(Arrays.asList("{\"limit\":\"20\"}", "{\"limit\":\"20\",\"from\":\"" + justBefore(twentieth) + "\"}"),
        asked.subList(asked.size() - 2, asked.size()));
  }

  /** Encounter history pages the same way, by creation time. */
  @Test
  public void encounterHistoryLoadsTheNextPageOnScroll() {
    // Days 20 to 40 add 21 encounters. With the one Ada already has, the total is 22, so page one
    // holds hers plus days 20 to 38, and day 38 is its twentieth.
    String twentieth = null;
    for (int day = 20; day <= 40; day++) {
      String added = server.clinic("triages", "{\"patientId\":\"patient-ada\",\"daysAgo\":" + day
          + ",\"encounterConfig\":{\"reasonCode\":\"general\"}}");
      if (day == 38) twentieth = JsonParser.parseString(added).getAsJsonObject().getAsJsonObject("triage").get("createdAt").getAsString();
    }
    Activity activity = open(signIn("AUTH-ADA").createEncounterHistoryIntent(context));
    await(() -> activity.findViewById(R.id.triage_history_date) != null);
    RecyclerView list = activity.findViewById(R.id.triage_history_view);
    // 20 then 22 items: unlike the appointment list, this adapter holds only encounter rows.
    assertEquals(20, list.getAdapter().getItemCount());
    list.scrollToPosition(19);
    await(() -> list.getAdapter().getItemCount() == 22);
    list.scrollToPosition(21);
    shadowOf(Looper.getMainLooper()).idle();
    List<String> asked = queries("v2/triages");
    // Only the last request is checked: it must start just before day 38's creation time.
    assertEquals("{\"limit\":\"20\",\"from\":\"" + justBefore(twentieth) + "\"}", asked.get(asked.size() - 1));
  }

  /** The query of each GET the SDK made to the path, in order. */
  private static List<String> queries(String path) {
    List<String> out = new ArrayList<>();
    for (JsonElement e : JsonParser.parseString(server.clinic("requests", null)).getAsJsonArray()) {
      JsonObject r = e.getAsJsonObject();
      if (path.equals(r.get("path").getAsString()) && "GET".equals(r.get("method").getAsString())) out.add(r.get("query").toString());
    }
    return out;
  }

  /**
   * Parses the time in UTC, subtracts one millisecond and formats it back, so a time ending
   * 10:00:00.000Z becomes 09:59:59.999Z. A parse failure fails the test.
   */
  private static String justBefore(String iso) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      return format.format(format.parse(iso).getTime() - 1);
    } catch (ParseException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Tapping the date of the first encounter row opens that encounter's chat.
   */
  @Test
  public void encounterHistoryListsThePastEncounterAndOpensItsChat() {
    Activity activity = open(signIn("AUTH-ADA").createEncounterHistoryIntent(context));
    await(() -> activity.findViewById(R.id.triage_history_date) != null);
    clickOn(activity.findViewById(R.id.triage_history_date));
    await(() -> oldChatShows(activity, "I have had chest pain since yesterday."));
  }

  @Test
  public void providerSearchFromAnOldChatOpensTheProviderDetail() {
    // Replaces the past encounter's messages with an input_list that has no options; the chat
    // still offers "Doctors near you", which the test taps.
    server.clinic("triages/triage-ada-past/messages", "{\"type\":\"input_list\"}");
    Activity activity = open(signIn("AUTH-ADA").createEncounterHistoryIntent(context));
    await(() -> activity.findViewById(R.id.triage_history_date) != null);
    clickOn(activity.findViewById(R.id.triage_history_date));
    await(() -> text(activity).contains("Doctors near you"));
    clickOn(withText(activity.getWindow().getDecorView(), "Doctors near you"));
    // Case is ignored: the list and the detail may show the name in different case, and withText
    // already compares with equalsIgnoreCase.
    await(() -> text(activity).toLowerCase().contains("alice walker"));
    assertTrue(text(activity).contains("Springfield general hospital"));
    clickOn(withText(activity.getWindow().getDecorView(), "alice walker"));
    await(() -> text(activity).contains("Pelsarix Family Care"));
    assertTrue(text(activity).contains("1003000126"));
    activity.findViewById(R.id.search_provider_phone_button).performClick();
    // The phone button opens a dialog of contact numbers; its entries fill in asynchronously,
    // hence the wait for Fax.
    Dialog contacts = ShadowDialog.getLatestDialog();
    await(() -> withText(contacts.getWindow().getDecorView(), "Fax") != null);
    assertTrue(withText(contacts.getWindow().getDecorView(), "Phone") != null);
  }

  /** A practitioner's empty sections are hidden; a hospital hides the individual ones and shows its attributes. */
  @Test
  public void providerDetailHidesEmptySectionsAndShowsHospitalAttributes() {
    // A single option lists providers 102 and 103, which show as carol chen and springfield
    // general hospital.
    server.clinic("triages/triage-ada-past/messages", "{\"type\":\"input_list\",\"options\":[{\"action\":\"search_provider\","
        + "\"title\":\"Specialists\",\"providerIds\":[\"102\",\"103\"]}]}");
    Activity activity = open(signIn("AUTH-ADA").createEncounterHistoryIntent(context));
    await(() -> activity.findViewById(R.id.triage_history_date) != null);
    clickOn(activity.findViewById(R.id.triage_history_date));
    await(() -> text(activity).contains("Specialists"));
    clickOn(withText(activity.getWindow().getDecorView(), "Specialists"));
    await(() -> text(activity).toLowerCase().contains("carol chen"));
    clickOn(withText(activity.getWindow().getDecorView(), "carol chen"));
    await(() -> activity.findViewById(R.id.search_provider_name) != null);
    // Sections with no data for the practitioner must be GONE, while gender, which has data, stays
    // visible.
    int[] hidden = {R.id.search_provider_area_specialization_container, R.id.search_provider_distance,
        R.id.search_provider_npi_container, R.id.search_provider_special_needs_container,
        R.id.search_provider_education_container, R.id.search_provider_languages_container,
        R.id.search_provider_office_hours_container, R.id.search_provider_attributes_container};
    // The resource entry name is the failure message, so a failure names the view that was not
    // hidden.
    for (int id : hidden) assertEquals(activity.getResources().getResourceEntryName(id), View.GONE, activity.findViewById(id).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.search_provider_gender_container).getVisibility());

    ((PagerSDKActivity) activity).getSupportFragmentManager().popBackStack();
    // Popping the back stack returns to the provider list; the wait covers the asynchronous pop.
    await(() -> withText(activity.getWindow().getDecorView(), "springfield general hospital") != null);
    clickOn(withText(activity.getWindow().getDecorView(), "springfield general hospital"));
    await(() -> activity.findViewById(R.id.search_provider_name) != null);
    for (int id : new int[]{R.id.search_provider_gender_container, R.id.search_provider_group_container,
        R.id.search_provider_languages_container}) {
      assertEquals(activity.getResources().getResourceEntryName(id), View.GONE, activity.findViewById(id).getVisibility());
    }
    assertEquals(View.VISIBLE, activity.findViewById(R.id.search_provider_attributes_container).getVisibility());
    // Tapping the first attribute icon shows that attribute's message text on screen.
    activity.findViewById(R.id.attribute_1_imageview).performClick();
    await(() -> text(activity).contains(activity.getString(R.string.pager_search_provider_attribute_first_message)));
  }

  /**
   * Climbs from the given view through its parents until one has a click listener, then clicks it,
   * since rows listen on containers rather than on their TextViews.
   */
  private static void clickOn(View view) {
    while (!view.hasOnClickListeners()) view = (View) view.getParent();
    view.performClick();
  }

  /**
   * Depth-first search for the first visible TextView whose whole text equals the given text,
   * ignoring case. A hidden view hides its whole subtree; gives null when nothing matches.
   */
  private static View withText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = withText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * This test sets up Pager itself rather than calling signIn, because signIn calls setupWith with
   * the default config and would drop the theme.
   */
  @Test
  public void customThemeColoursTheToolbarButtonsAndChatBubbles() {
    // The toolbar colour differs from primaryColor, so the background assert shows the toolbar
    // config is the one applied.
    int colour = 0xFF123456;
    Pager.setupWith(config().addUITheme(new PagerUITheme.Builder(context).primaryColor(0xFF0A6E5A).onPrimaryColor(0xFFFFF1C1)
        .configToolbar(PagerUIConfigToolbar.create(colour, 0xFFFFFFFF, 0xFFFFFFFF))
        .configChat(PagerUIConfigChat.create(PagerUIConfigChat.ChatBubbleConfig.create(0xFFF4E1D2, 0xFF101010),
            PagerUIConfigChat.ChatBubbleConfig.create(0xFF2E7D32, 0xFFFFFFFE), null)).build()).build());
    // A one-element array lets the anonymous callback store the session or the exception.
    Object[] result = new Object[1];
    Pager.authenticate(AuthenticationConfig.createWithAuthCode("AUTH-ADA", "push-token"), new AuthenticationCallback() {
      @Override public void onSuccess(PagerSession session) { result[0] = session; }
      @Override public void onFailed(PagerException exception) { result[0] = exception; }
    });
    await(() -> result[0] != null);
    Activity activity = open(((PagerSession) result[0]).createAppointmentHistoryIntent(context));
    Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
    assertEquals(colour, ((ColorDrawable) toolbar.getBackground()).getColor());
    await(() -> activity.findViewById(R.id.schedule_appointment).getVisibility() == View.VISIBLE);
    // The schedule button text takes onPrimaryColor.
    assertEquals(0xFFFFF1C1, ((Button) activity.findViewById(R.id.schedule_appointment)).getCurrentTextColor());

    Activity chat = open(((PagerSession) result[0]).createEncounterHistoryIntent(context));
    await(() -> chat.findViewById(R.id.triage_history_date) != null);
    clickOn(chat.findViewById(R.id.triage_history_date));
    await(() -> oldChatShows(chat, "I have had chest pain since yesterday."));
    // The first ChatBubbleConfig styles received messages and the second sent ones. Each bubble's
    // colour is the background tint of the TextView's parent, and its text colour is on the
    // TextView.
    TextView received = chat.findViewById(R.id.widget_text_received_message);
    assertEquals(0xFF101010, received.getCurrentTextColor());
    assertEquals(0xFFF4E1D2, ((View) received.getParent()).getBackgroundTintList().getDefaultColor());
    TextView sent = chat.findViewById(R.id.widget_text_sent_message);
    assertEquals(0xFFFFFFFE, sent.getCurrentTextColor());
    assertEquals(0xFF2E7D32, ((View) sent.getParent()).getBackgroundTintList().getDefaultColor());
  }


  private static Activity open(android.content.Intent intent) {
    // setup() drives the activity through create, start, resume and visible, so its views are
    // attached before the test reads them.
    return Robolectric.buildActivity(PagerSDKActivity.class, intent).setup().get();
  }

  /**
   * Depth-first search for the first view of the type; unlike withText it does not skip hidden
   * views.
   */
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Whether the old chat on the screen shows the text once scrolled to its start. */
  private static boolean oldChatShows(Activity activity, String text) {
    // The chat list may not exist yet during polling. Scrolling to position 0 binds the earliest
    // messages, which can be off screen.
    RecyclerView chat = activity.findViewById(R.id.chat_messages_view);
    if (chat != null) chat.scrollToPosition(0);
    return text(activity).contains(text);
  }

  /**
   * Appends every visible TextView's text followed by '|', depth-first in child order; the regexes
   * above depend on that order.
   */
  static String text(Activity activity) {
    StringBuilder out = new StringBuilder();
    collect(activity.getWindow().getDecorView(), out);
    return out.toString();
  }

  private static void collect(View view, StringBuilder out) {
    // A view that is not VISIBLE is skipped with its whole subtree, so text inside hidden
    // containers never appears.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
    }
  }
}
