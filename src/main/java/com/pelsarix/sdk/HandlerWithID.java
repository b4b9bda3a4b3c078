package com.pelsarix.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler that remembers the runnable posted under an id, so callers can ask whether the runnable
 * of that id is still waiting to run.
 */
final class HandlerWithID extends Handler {

  private final Map<Integer, Runnable> runnables = new HashMap<>();

  HandlerWithID(Looper looper) {
    super(looper);
  }

  boolean postDelayed(int id, Runnable runnable, long delayMillis) {
    runnables.put(id, runnable);
    return postDelayed(runnable, delayMillis);
  }

  /**
   * True while the runnable last posted under id is queued (not yet run nor removed).
   */
  boolean hasActiveRunnable(int id) {
    Runnable runnable = runnables.get(id);
    return runnable != null && hasCallbacks(runnable);
  }
}
