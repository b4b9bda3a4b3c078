package com.pelsarix.sdk

/**
 * Event name matched against incoming triage state change events.
 */
private const val EVENT_TRIAGE_STATE_CHANGE = "triageStateChange"
