package com.pelsarix.sdk;

import androidx.annotation.NonNull;

/**
 * Event listener for session changes.
 */
public interface SessionListener {

  /**
   * Triggered when encounter has been created
   *
   * @param session Session information
   * @param encounter Encounter information
   */
  void onCreateEncounter(@NonNull PagerSession session, @NonNull Encounter encounter);

  /**
   * Triggered when encounter has been updated
   *
   * @param session Session information
   * @param encounter Encounter information
   */
  void onUpdateEncounter(@NonNull PagerSession session, Encounter encounter);

  /**
   * Triggered when session has been invalidated
   *
   * @param session Session information
   */
  void onSessionInvalid(@NonNull PagerSession session);
}
