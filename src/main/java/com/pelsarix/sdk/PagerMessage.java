package com.pelsarix.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.GsonBuilder;

/** This class can be used to safely convert various message formats into a {@link PagerNotification}. */
public final class PagerMessage {

  private static final String PAGER_NOTIFICATION_JSON_KEY = "json";
  private static final String ERROR_ON_EXTRAS = "Extras on Activity is null";
  private static final String ERROR_ON_ACTIVITY = "Activity does not contains a JSON message";
  private static final String ERROR_ON_PARSING = "JSON message can not be parsed";

  private PagerMessage() {
    throw new AssertionError("No instances");
  }

  /**
   * Convert an Intent containing the given message payload into a {@link PagerNotification}.
   * @param intent with extras from notification.
   * @return object of type {@link PagerNotification} converted from the given intent.
   * @throws PagerException if the notification is malformed or invalid.
   */
  public static PagerNotification from(Intent intent) throws PagerException {
    // The intent must not be null.
    Bundle extras = intent.getExtras();

    if(extras != null) {
      if(extras.containsKey(PAGER_NOTIFICATION_JSON_KEY)) {
        // The "" default also covers a key mapped to null, so null and empty values both fail.
        String messageJson = extras.getString(PAGER_NOTIFICATION_JSON_KEY, "");
        if(!"".equals(messageJson)) return from(messageJson);
        else throw new PagerException(PagerError.INVALID_PUSH_NOTIFICATION, new NullPointerException(ERROR_ON_ACTIVITY),
            ERROR_ON_ACTIVITY);
      }
      else throw new PagerException(PagerError.INVALID_PUSH_NOTIFICATION, new NullPointerException(ERROR_ON_ACTIVITY),
          ERROR_ON_ACTIVITY);
    }
    else {
      // Every intent failure is INVALID_PUSH_NOTIFICATION, with a NullPointerException cause
      // carrying the same text as the message.
      throw new PagerException(PagerError.INVALID_PUSH_NOTIFICATION, new NullPointerException(ERROR_ON_EXTRAS), ERROR_ON_EXTRAS);
    }
  }

  /**
   * Convert a JSON string containing a push notification message payload into a
   * {@link PagerNotification}.
   *
   * @param payloadJson string that represents a JSON push notification payload.
   * @return object of type {@link PagerNotification} converted from the given JSON payload.
   * @throws PagerException if the notification is malformed or invalid.
   */
  public static PagerNotification from(String payloadJson) throws PagerException {
    try {
      // The registered adapter picks the concrete payload class. Without it Gson cannot build the
      // interface type.
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.registerTypeAdapter(
          PagerPushNotificationPayload.class,
          new NotificationGsonAdapter()
      );

      return gsonBuilder.create()
          .fromJson(payloadJson, PagerPushNotificationPayload.class)
          .notification();
    }
    catch(Exception e) {
      throw new PagerException(PagerError.INVALID_PUSH_NOTIFICATION, e, ERROR_ON_PARSING);
    }
  }
}
