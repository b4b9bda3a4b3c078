/*
 * Abstract sink for tracking events, each logged by name with a parameter map.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;

abstract class TrackEngine {

  @VisibleForTesting protected abstract void log(@NonNull String name, HashMap<String, Object> params);

}
