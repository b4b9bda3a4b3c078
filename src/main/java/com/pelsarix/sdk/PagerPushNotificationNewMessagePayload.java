package com.pelsarix.sdk;

/** Push payload of a new message notification; it carries no data. */
final class PagerPushNotificationNewMessagePayload implements PagerPushNotificationPayload {

  /**
   * The payload carries no data, so each call returns a new instance.
   */
  @Override public PagerNotification notification() { return new PagerPushNotificationNewMessage(); }
}
