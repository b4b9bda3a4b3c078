/*
 * Immutable settings values: a visit-accepted message, a flag for whether to call 911, a flow type
 * name and whether payment is required, all set once in the constructor and read through
 * accessors.
 */
package com.pelsarix.sdk;

final class SettingsResponse {

  private final String visitAcceptedMessage;
  private final boolean call911;
  private final String flowType;
  private final boolean paymentRequired;

  SettingsResponse(String visitAcceptedMessage, boolean call911, String flowType, boolean paymentRequired) {
    this.visitAcceptedMessage = visitAcceptedMessage;
    this.call911 = call911;
    this.flowType = flowType;
    this.paymentRequired = paymentRequired;
  }

  boolean call911() {
    return call911;
  }

  String flowType() {
    return flowType;
  }

  boolean paymentRequired() {
    return paymentRequired;
  }

  String visitAcceptedMessage() {
    return visitAcceptedMessage;
  }
}
