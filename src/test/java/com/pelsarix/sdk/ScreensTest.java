package com.pelsarix.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 35-38: the appointment and encounter history screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends StubServerSupport {

  @Test
  public void appointmentHistoryShowsUpcomingAndPast() {
    PagerSession session = signIn("AUTH-ADA");
    Activity activity = Robolectric.buildActivity(PagerSDKActivity.class,
        session.createAppointmentHistoryIntent(RuntimeEnvironment.getApplication())).setup().get();
    await(() -> text(activity).contains("Dr. Paul Dudley"));
    String shown = text(activity);
    assertTrue(shown, shown.matches("(?s).*Upcoming\\|Dr\\. Alice Walker\\|.*Past\\|Dr\\. Paul Dudley\\|.*"));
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
