/*
 * Severity levels attached to events sent through SentryApi, from LOG to FATAL.
 */
package com.pelsarix.sdk;

enum SentryLevel {
  LOG,
  DEBUG,
  INFO,
  WARNING,
  ERROR,
  FATAL
}
