package com.pelsarix.sdk;

/** A parsed push notification payload that can be turned into a {@link PagerNotification}. */
interface PagerPushNotificationPayload {

  /**
   * Anything this throws is caught by PagerMessage.from(String) and reported as
   * INVALID_PUSH_NOTIFICATION.
   */
  PagerNotification notification();
}
