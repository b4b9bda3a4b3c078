/*
 * Checked exception with a fixed message marking a session as not valid.
 */
package com.pelsarix.sdk;

final class InvalidSessionException extends Exception {

  InvalidSessionException() {
    super("Session not valid");
  }
}
