package com.pelsarix.sdk;

/** Push payload of a notification of any other type; it carries no data. */
final class PagerPushNotificationOtherPayload implements PagerPushNotificationPayload {

  /**
   * The payload carries no data, so each call returns a new instance.
   */
  @Override public PagerNotification notification() {
    return new PagerPushNotificationOther();
  }
}
