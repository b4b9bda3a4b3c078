/*
 * Checks how PagerMessage.from reads a push notification from an intent's "json" extra or from a
 * raw JSON string. The target and type fields choose the PagerNotification type. A target other
 * than pager_sdk, or a type that is not recognised, gives OTHER. Input that cannot be read throws
 * PagerException with INVALID_PUSH_NOTIFICATION. Notifications are also written into one Parcel
 * and read back in order.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job 13: the host reads a push notification with PagerMessage.from. */
@RunWith(RobolectricTestRunner.class)
public class PagerMessageTest {

  @Test
  public void readsEachPayloadTypeFromAnIntent() throws PagerException {
    // The reminder's id comes from payload.appointmentId.
    PagerNotification reminder = PagerMessage.from(intentWith(
        "{\"target\":\"pager_sdk\",\"type\":\"appointment_reminder\",\"payload\":{\"appointmentId\":\"a-7\"}}"));
    assertEquals(PagerNotification.Type.APPOINTMENT_REMINDER, reminder.type());
    assertEquals("a-7", ((PagerPushNotificationAppointmentReminder) reminder).id());

    assertEquals(PagerNotification.Type.ENCOUNTER_END,
        PagerMessage.from(intentWith("{\"target\":\"pager_sdk\",\"type\":\"encounter_end\"}")).type());
    assertEquals(PagerNotification.Type.NEW_MESSAGE,
        PagerMessage.from(intentWith("{\"target\":\"pager_sdk\",\"type\":\"new_message\"}")).type());
    // The target is checked before the type: new_message addressed to another app still comes out
    // as OTHER.
    assertEquals(PagerNotification.Type.OTHER,
        PagerMessage.from(intentWith("{\"target\":\"other_app\",\"type\":\"new_message\"}")).type());
    PagerNotification other =
        PagerMessage.from(intentWith("{\"target\":\"pager_sdk\",\"type\":\"promotion\"}"));
    assertEquals(PagerNotification.Type.OTHER, other.type());

    // Parcelled one after another, each reads back whole and leaves what follows it intact.
    List<PagerNotification> sent = Arrays.asList(reminder, PagerMessage.from("{\"target\":\"pager_sdk\",\"type\":\"encounter_end\"}"),
        PagerMessage.from("{\"target\":\"pager_sdk\",\"type\":\"new_message\"}"), other);
    // If any notification read back more or fewer bytes than it wrote, every later read would be
    // shifted and the trailing "end" string would not match.
    Parcel parcel = Parcel.obtain();
    for (PagerNotification notification : sent) parcel.writeParcelable(notification, 0);
    parcel.writeString("end");
    parcel.setDataPosition(0);
    // The first entry is read as the reminder subtype so that its id can be checked after the
    // round trip, not just its type.
    assertEquals("a-7", parcel.<PagerPushNotificationAppointmentReminder>readParcelable(getClass().getClassLoader()).id());
    for (PagerNotification notification : sent.subList(1, sent.size())) {
      assertEquals(notification.type(), parcel.<PagerNotification>readParcelable(getClass().getClassLoader()).type());
    }
    assertEquals("end", parcel.readString());
    parcel.recycle();
  }

  @Test
  public void badInputIsAnInvalidPushNotification() {
    // A missing extra, a different extra name, an empty string, text that is not JSON and a JSON
    // array are all rejected with the same error.
    assertInvalid(() -> PagerMessage.from(new Intent()));
    assertInvalid(() -> PagerMessage.from(new Intent().putExtra("other", "x")));
    assertInvalid(() -> PagerMessage.from(intentWith("")));
    assertInvalid(() -> PagerMessage.from("not json"));
    assertInvalid(() -> PagerMessage.from("[1, 2]"));
    // A reminder without its payload has no appointment id to report.
    assertInvalid(() -> PagerMessage.from("{\"target\":\"pager_sdk\",\"type\":\"appointment_reminder\"}"));
  }

  /**
   * PagerMessage.from(Intent) is expected to read the payload from this "json" extra.
   */
  private static Intent intentWith(String json) {
    return new Intent().putExtra("json", json);
  }

  private static void assertInvalid(org.junit.function.ThrowingRunnable call) {
    PagerException exception = assertThrows(PagerException.class, call);
    assertEquals(PagerError.INVALID_PUSH_NOTIFICATION, exception.error());
  }
}
