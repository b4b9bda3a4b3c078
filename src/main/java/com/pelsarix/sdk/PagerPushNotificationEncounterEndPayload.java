package com.pelsarix.sdk;

/** Push payload of an encounter end notification; it carries no data. */
final class PagerPushNotificationEncounterEndPayload implements PagerPushNotificationPayload {

  /**
   * The payload carries no data, so each call simply returns a new instance.
   */
  @Override public PagerNotification notification() {
    return new PagerPushNotificationEncounterEnd();
  }
}
