package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 26-30: the patient answers the clinic's questions on the SDK's chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatAnswersTest extends EncounterSupport {

  /**
   * Triage id of the chat opened by each test; answers(), answer() and triage() read this
   * encounter.
   */
  private String id;

  /** Job 26 and the rule: a picked option reaches the server, then the picker's options are disabled. */
  @Test
  public void answersAnOptionPicker() {
    id = openChat("AUTH-ADA");
    server.clinic("triages/" + id + "/messages", "{\"type\":\"option_picker\"}");
    tick(() -> chatView(Button.class, "Yes") != null);

    chatView(Button.class, "Yes").performClick();
    tick(() -> "Yes".equals(answer("option_picker")));
    // After one pick, every option of the picker is disabled, including the one not chosen.
    tick(() -> chatView(Button.class, "No") != null && !chatView(Button.class, "No").isEnabled());
    assertFalse(chatView(Button.class, "Yes").isEnabled());
    // A click on a disabled button must send nothing. settle() gives any stray send time to arrive
    // before the count.
    chatView(Button.class, "No").performClick();
    settle();
    assertEquals(1, answers());
  }

  /**
   * Job 27, reply and search provider: the provider item opens the provider search (job 37) on the option's
   * providers; back in the chat, the reply is sent, and the answered list shows the answer instead of its options.
   */
  @Test
  public void answersAnInputListWithAReply() {
    id = openChat("AUTH-ADA");
    server.clinic("triages/" + id + "/messages", "{\"type\":\"input_list\"}");
    tick(() -> chatView(Button.class, "Doctors near you") != null);

    chatView(Button.class, "Doctors near you").performClick();
    tick(() -> screen("search_providers_tag") instanceof SearchProvidersFragment);
    // The search asks for exactly the option's providers, 101 and 102, in that order.
    tick(() -> server.clinic("requests", null).contains("\"path\":\"providers\",\"query\":{\"ids\":\"101,102\"}"));
    activity.getOnBackPressedDispatcher().onBackPressed();
    tick(() -> chatView(Button.class, "Nothing else") != null);

    chatView(Button.class, "Nothing else").performClick();
    tick(() -> "Nothing else".equals(answer("input_list")));
    // The answered list shows its answer as text and no longer offers the button.
    tick(() -> chatView(Button.class, "Nothing else") == null && chatView(TextView.class, "Nothing else") != null);
  }

  /** Job 27, single and multiple selection: the list screen's picks reach the server and show in the chat. */
  @Test
  public void answersInputListSelections() {
    id = openChat("AUTH-ADA");
    server.clinic("triages/" + id + "/messages", "{\"type\":\"input_list\",\"label\":\"Main\",\"options\":"
        + "[{\"action\":\"single_selection\",\"title\":\"Your main symptom\",\"list\":\"symptoms\"}]}");
    tick(() -> chatView(Button.class, "Your main symptom") != null);
    chatView(Button.class, "Your main symptom").performClick();
    tick(() -> screen("InputListFragment") != null);
    View list = screen("InputListFragment").getView();
    Button submit = list.findViewById(R.id.input_list_selection_submit);
    // Submit stays disabled until a row is picked.
    assertFalse(submit.isEnabled());
    row(list, "Fever").performClick();
    // Single selection: the second pick replaces the first, so only "Cough" is sent.
    row(list, "Cough").performClick();
    tick(submit::isEnabled);
    submit.performClick();
    tick(() -> "Cough".equals(answer("input_list")));
    tick(() -> chatView(TextView.class, "Cough") != null);

    server.clinic("triages/" + id + "/messages", "{\"type\":\"input_list\",\"label\":\"All\",\"options\":"
        + "[{\"action\":\"multiple_selection\",\"title\":\"All your symptoms\",\"list\":\"symptoms\"}]}");
    tick(() -> chatView(Button.class, "All your symptoms") != null);
    chatView(Button.class, "All your symptoms").performClick();
    // Waits for a new list screen, not the one left over from the single selection.
    tick(() -> screen("InputListFragment") != null && screen("InputListFragment").getView() != list);
    View multiple = screen("InputListFragment").getView();
    row(multiple, "Fever").performClick();
    row(multiple, "Cough").performClick();
    row(multiple, "Headache").performClick();
    // Tapping Cough again deselects it. The answer keeps pick order, giving "Fever, Headache".
    row(multiple, "Cough").performClick();
    multiple.findViewById(R.id.input_list_selection_submit).performClick();
    tick(() -> "Fever, Headache".equals(answer("input_list")));
    tick(() -> chatView(TextView.class, "Fever, Headache") != null);
  }

  /** Job 27, search selection: typing filters the list, picked items become chips and are sent. */
  @Test
  public void answersAnInputListWithSearch() {
    id = openChat("AUTH-ADA");
    server.clinic("triages/" + id + "/messages", "{\"type\":\"input_list\",\"label\":\"Drugs\",\"options\":"
        + "[{\"action\":\"multiple_selection_with_search\",\"title\":\"Your medications\",\"list\":\"medications\"}]}");
    tick(() -> chatView(Button.class, "Your medications") != null);
    chatView(Button.class, "Your medications").performClick();
    tick(() -> screen("InputListWithSearchFragment") != null);
    View search = screen("InputListWithSearchFragment").getView();
    Button submit = search.findViewById(R.id.input_list_selection_submit);
    assertFalse(submit.isEnabled());
    ((EditText) search.findViewById(R.id.search_input_edit_text)).setText("para");
    // Typing "para" filters the list: Paracetamol stays and Ibuprofen goes.
    tick(() -> row(search, "Paracetamol") != null && row(search, "Ibuprofen") == null);
    row(search, "Paracetamol").performClick();
    ((EditText) search.findViewById(R.id.search_input_edit_text)).setText("");
    // Clearing the query brings back the full list and keeps the earlier pick.
    tick(() -> row(search, "Cetirizine") != null);
    row(search, "Cetirizine").performClick();
    // Checked without waiting, because picking enables submit at once.
    assertTrue(submit.isEnabled());
    submit.performClick();
    tick(() -> "Paracetamol, Cetirizine".equals(answer("input_list")));

    // A search selection sent without its list still shows, with nothing to pick.
    server.clinic("triages/" + id + "/messages", "{\"type\":\"input_list\",\"label\":\"More\",\"options\":"
        + "[{\"action\":\"multiple_selection_with_search\",\"title\":\"Other medications\"}]}");
    tick(() -> chatView(Button.class, "Other medications") != null);
  }

  /** Job 28: an empty answer can't be sent; a typed one reaches the server and replaces the box. */
  @Test
  public void answersAFreeFormQuestion() {
    id = openChat("AUTH-ADA");
    server.clinic("triages/" + id + "/messages", "{\"type\":\"free_form\"}");
    tick(() -> chatView(Button.class, "Send") != null);
    Button send = chatView(Button.class, "Send");
    // Disabled while the field is empty.
    assertFalse(send.isEnabled());

    EditText field = stateFragment().getView().findViewById(R.id.widget_free_form_answer);
    field.setText("Since Monday");
    // Typing enables Send at once, with no tick.
    assertTrue(send.isEnabled());
    send.performClick();
    tick(() -> "Since Monday".equals(answer("free_form")));
    tick(() -> chatView(TextView.class, "Since Monday") != null && chatView(Button.class, "Send") == null);
  }

  /** Job 29: the survey from the input list; submit waits for the required rating, then rate and answer are sent. */
  @Test
  public void sendsTheFeedbackSurvey() {
    id = openChat("AUTH-ADA");
    server.clinic("triages/" + id + "/messages", "{\"type\":\"feedback\"}");
    tick(() -> chatView(Button.class, "Rate your visit") != null);
    chatView(Button.class, "Rate your visit").performClick();
    // Three widgets are expected: the required rating, a choice and a free text.
    tick(() -> screen("FeedbackSurveyFragment") != null
        && ((ViewGroup) screen("FeedbackSurveyFragment").getView().findViewById(R.id.content)).getChildCount() == 3);
    View survey = screen("FeedbackSurveyFragment").getView();
    ViewGroup content = survey.findViewById(R.id.content);
    // The asterisk marks the required question.
    assertEquals("How was your visit? *", ((TextView) content.getChildAt(0).findViewById(R.id.feedback_widget_title)).getText().toString());
    Button submit = survey.findViewById(R.id.feedback_submit);
    assertFalse(submit.isEnabled());

    ((Spinner) content.getChildAt(1).findViewById(R.id.feedback_action)).setSelection(2);
    ((EditText) content.getChildAt(2).findViewById(R.id.feedback_freetext_input_edit)).setText("Quick and kind");
    // The optional answers alone leave submit disabled until the required rating, the widget at
    // index 0, has a value.
    assertFalse(submit.isEnabled());
    ((Spinner) content.getChildAt(0).findViewById(R.id.feedback_action)).setSelection(4);
    // The rating selection at index 4 is sent as "4", and the second spinner's index 2 as
    // highlight "kindness".
    tick(submit::isEnabled);
    submit.performClick();
    tick(() -> answer("input_list") != null);
    JsonObject rating = triage().getAsJsonObject("rating");
    assertEquals("4", rating.get("rating").getAsString());
    assertEquals("kindness", rating.get("highlight").getAsString());
    assertEquals("Quick and kind", rating.get("comments").getAsString());
  }

  /**
   * Job 30: the banner shows the upcoming appointment; one booked sooner in the chat takes its place, and a tap
   * opens it (job 36).
   */
  @Test
  public void showsTheUpcomingAppointment() {
    id = openChat("AUTH-ADA");
    AppointmentBanner banner = stateFragment().getView().findViewById(R.id.chat_appointment_banner);
    tick(() -> banner.getVisibility() == View.VISIBLE);
    TextView date = banner.findViewById(R.id.upcoming_appointment_date);
    // Date of the upcoming appointment before the chat books one, used to see the banner change.
    String later = date.getText().toString();
    server.clinic("triages/" + id + "/messages", "{\"type\":\"appointment\",\"providerName\":\"Dr. Banner\"}");
    tick(() -> !later.contentEquals(date.getText()));

    banner.performClick();
    tick(() -> screen("appointment_detail_tag") instanceof AppointmentDetailFragment
        && hasText(screen("appointment_detail_tag").getView(), "Dr. Banner"));
  }

  /** Lets the clock and the network run for a second (nothing is awaited). */
  private static void settle() {
    // Ten ticks flush what is already queued, then at least 500 ms of wall-clock time pass.
    for (int i = 0; i < 10; i++) tick(() -> true);
    long end = System.currentTimeMillis() + 500;
    tick(() -> System.currentTimeMillis() > end);
  }

  /** The number of answers the patient has sent in the encounter. */
  private int answers() {
    int count = 0;
    for (JsonElement m : JsonParser.parseString(clinicMessages(id)).getAsJsonArray()) {
      // Counts every answer in the encounter, not only those to one message.
      if ("answer".equals(m.getAsJsonObject().get("type").getAsString())) count++;
    }
    return count;
  }

  private JsonObject triage() {
    JsonArray triages = JsonParser.parseString(server.clinic("state", null)).getAsJsonObject().getAsJsonArray("triages");
    // Returns null when the server state has no triage with this id.
    for (JsonElement t : triages) if (id.equals(t.getAsJsonObject().get("id").getAsString())) return t.getAsJsonObject();
    return null;
  }

  /** The screen the chat opened under the tag (in the chat's place), once its view exists; else null. */
  private Fragment screen(String tag) {
    Fragment encounter = activity.getSupportFragmentManager().findFragmentByTag("EncounterFragment");
    Fragment screen = encounter == null ? null : encounter.getChildFragmentManager().findFragmentByTag(tag);
    // A fragment whose view does not exist yet counts as absent, so tick keeps waiting.
    return screen == null || screen.getView() == null ? null : screen;
  }

  /** The clickable row of a selection list that shows the text, or null. */
  private static View row(View list, String text) {
    TextView box = find(list, TextView.class, text);
    if (box == null) return null;
    // Climbs to the first ancestor with a click listener, because the text view itself is not the
    // row. If there is none, the topmost view is returned.
    View row = box;
    while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
    return row;
  }

  /** The first shown view of the type with the text in the chat screen, or null. */
  private <T extends TextView> T chatView(Class<T> type, String text) {
    Fragment chat = stateFragment();
    return chat == null || chat.getView() == null ? null : find(chat.getView(), type, text);
  }

  private static <T extends TextView> T find(View view, Class<T> type, String text) {
    // Hidden views and everything under them are skipped, so gone or off-screen rows never match.
    if (!view.isShown()) return null;
    // The text must match exactly; contentEquals compares styled text character by character.
    if (type.isInstance(view) && text.contentEquals(((TextView) view).getText())) return type.cast(view);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The answer texts (", " joined) the server holds for the clinic's latest message of the type, or null. */
  private String answer(String type) {
    JsonObject last = null;
    for (JsonElement m : JsonParser.parseString(clinicMessages(id)).getAsJsonArray()) {
      // Keeps overwriting, so the latest message of the type in server order wins.
      if (type.equals(m.getAsJsonObject().get("type").getAsString())) last = m.getAsJsonObject();
    }
    // Returns null while the message has no answer child yet, so tick keeps waiting.
    if (last == null || !last.has("child")) return null;
    StringBuilder texts = new StringBuilder();
    for (JsonElement a : last.getAsJsonObject("child").getAsJsonObject("data").getAsJsonArray("answers")) {
      if (texts.length() > 0) texts.append(", ");
      // For example, the answers "Fever" and "Headache" give "Fever, Headache".
      texts.append(a.getAsJsonObject().get("text").getAsString());
    }
    return texts.toString();
  }
}
