/*
 * Static checks that a PagerSession exists and is still valid. When the session is expired,
 * validate records the given tracking event with an InvalidSessionException and throws a
 * PagerException with the EXPIRED_SESSION error. checkAndInvoke wraps the check and calls onReady
 * with the intent on success, or onFailed with the exception on failure.
 */
package com.pelsarix.sdk;

import android.content.Intent;

final class SessionHelper {

  private SessionHelper() {
    // Throws even if called through reflection, so this holder of static methods is never
    // instantiated.
    throw new AssertionError();
  }

  static void checkAndInvoke(PagerSession session, Intent intent, RequestCallback callback) {
    try {
      validate(session, TrackEvent.PAGER_SDK_EVENT_ERROR);
      // Called only after validate has returned without throwing.
      callback.onReady(intent);
    } catch (PagerException e) {
      callback.onFailed(e);
    }
  }

  /**
   * Tracks the event and returns the exception without throwing it, so the caller decides whether
   * to throw.
   */
  static PagerException createAndTrackExpiredSessionException(TrackEvent event) {
    Throwable e = new InvalidSessionException();

    Tracker.event(event)
        .withThrowable(e)
        .track();

    return new PagerException(PagerError.EXPIRED_SESSION, e, e.getMessage());
  }

  static void validate(PagerSession session, TrackEvent event) throws PagerException {
    ArgumentsUtil.checkNotNull(session, "Pager session");
    if (session.isNotValid()) {
        throw createAndTrackExpiredSessionException(event);
    }
  }
}
