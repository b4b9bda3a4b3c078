package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 35-38 and 14: the history and detail screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends StubServerSupport {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void appointmentHistoryShowsUpcomingAndPast() {
    Activity activity = open(signIn("AUTH-ADA").createAppointmentHistoryIntent(context));
    await(() -> text(activity).contains("Dr. Paul Dudley"));
    String shown = text(activity);
    assertTrue(shown, shown.matches("(?s).*Upcoming\\|Dr\\. Alice Walker\\|.*Past\\|Dr\\. Paul Dudley\\|.*"));
  }

  @Test
  @Config(qualifiers = "h2000dp")
  public void upcomingComeSoonestFirstAndPastMostRecentFirstWithCanceledAsPast() {
    addAppointment("Dr. Later", 10, null);
    addAppointment("Dr. Older", -30, null);
    addAppointment("Dr. Soon", 1, null);
    addAppointment("Dr. Canceled", 5, "canceled");
    addAppointment("Dr. Recent", -2, null);
    Activity activity = open(signIn("AUTH-BEN").createAppointmentHistoryIntent(context));
    await(() -> text(activity).contains("Dr. Older"));
    String shown = text(activity);
    assertTrue(shown, shown.matches(
        "(?s).*Upcoming\\|Dr\\. Soon\\|.*Dr\\. Later\\|.*Past\\|Dr\\. Canceled\\|.*Dr\\. Recent\\|.*Dr\\. Older\\|.*"));
  }

  private static void addAppointment(String provider, int inDays, String status) {
    server.clinic("appointments", "{\"patientId\":\"patient-ben\",\"providerName\":\"" + provider
        + "\",\"inDays\":" + inDays + (status == null ? "" : ",\"status\":\"" + status + "\"") + "}");
  }

  @Test
  public void appointmentDetailShowsTheAppointmentAndCancels() {
    Activity activity = open(signIn("AUTH-ADA").createAppointmentDetailIntent(context, "appointment-ada-next"));
    await(() -> text(activity).contains("Dr. Alice Walker"));
    assertTrue(text(activity).contains("Bring your medication list."));
    View cancel = activity.findViewById(R.id.appointment_cancel_action);
    assertEquals(View.VISIBLE, cancel.getVisibility());
    cancel.performClick();
    // The cancel request goes against the patient's current encounter.
    await(() -> server.clinic("requests", null).contains("v2/triages/current"));
  }

  @Test
  public void encounterHistoryListsThePastEncounterAndOpensItsChat() {
    Activity activity = open(signIn("AUTH-ADA").createEncounterHistoryIntent(context));
    await(() -> activity.findViewById(R.id.triage_history_date) != null);
    clickOn(activity.findViewById(R.id.triage_history_date));
    await(() -> text(activity).contains("I have had chest pain since yesterday."));
  }

  @Test
  public void providerSearchFromAnOldChatOpensTheProviderDetail() {
    server.clinic("triages/triage-ada-past/messages", "{\"type\":\"input_list\"}");
    Activity activity = open(signIn("AUTH-ADA").createEncounterHistoryIntent(context));
    await(() -> activity.findViewById(R.id.triage_history_date) != null);
    clickOn(activity.findViewById(R.id.triage_history_date));
    await(() -> text(activity).contains("Doctors near you"));
    clickOn(withText(activity.getWindow().getDecorView(), "Doctors near you"));
    await(() -> text(activity).toLowerCase().contains("alice walker"));
    assertTrue(text(activity).contains("Springfield general hospital"));
    clickOn(withText(activity.getWindow().getDecorView(), "alice walker"));
    await(() -> text(activity).contains("Pelsarix Family Care"));
    assertTrue(text(activity).contains("1003000126"));
  }

  private static void clickOn(View view) {
    while (!view.hasOnClickListeners()) view = (View) view.getParent();
    view.performClick();
  }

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

  @Test
  public void customThemeColoursTheToolbar() {
    int colour = 0xFF123456;
    Pager.setupWith(config().addUITheme(new PagerUITheme.Builder(context)
        .configToolbar(PagerUIConfigToolbar.create(colour, 0xFFFFFFFF, 0xFFFFFFFF)).build()).build());
    Object[] result = new Object[1];
    Pager.authenticate(AuthenticationConfig.createWithAuthCode("AUTH-ADA", "push-token"), new AuthenticationCallback() {
      @Override public void onSuccess(PagerSession session) { result[0] = session; }
      @Override public void onFailed(PagerException exception) { result[0] = exception; }
    });
    await(() -> result[0] != null);
    Activity activity = open(((PagerSession) result[0]).createAppointmentHistoryIntent(context));
    Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
    assertEquals(colour, ((ColorDrawable) toolbar.getBackground()).getColor());
  }

  private static Activity open(android.content.Intent intent) {
    return Robolectric.buildActivity(PagerSDKActivity.class, intent).setup().get();
  }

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

  static String text(Activity activity) {
    StringBuilder out = new StringBuilder();
    collect(activity.getWindow().getDecorView(), out);
    return out.toString();
  }

  private static void collect(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
    }
  }
}
