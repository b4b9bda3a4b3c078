package com.pelsarix.sdk

/**
 * Callback interface for fetching encounter reasons.
 */
interface EncounterReasonsCallback {
  /**
   * Receives the reasons converted to the SDK model, not the raw response objects.
   */
  fun onSuccess(reasons: List<EncounterReason>)
  fun onError(exception: PagerException)
}
