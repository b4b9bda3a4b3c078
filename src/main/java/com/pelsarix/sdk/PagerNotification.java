package com.pelsarix.sdk;

import android.os.Parcelable;

/**
 * Represents a push notification. This class serves as the base for all of the
 * specific notifications.
 */
public abstract class PagerNotification implements Parcelable {

  /** Represents the type of the specific message. */
  public enum Type {
    /** A message for an upcoming appointment between the user and a provider. */
    APPOINTMENT_REMINDER,
    /**
     * Represents a message that indicates that an encounter has finished.
     */
    ENCOUNTER_END,
    /** A message that indicates that a new chat message was received. */
    NEW_MESSAGE,
    /** Catchall message for any other type. */
    OTHER
  }

  /**
   * Subclasses write type().ordinal() into parcels, so reordering Type changes the integers
   * written.
   */
  private final Type type;

  PagerNotification(Type type) {
    this.type = type;
  }

  public Type type() {
    return type;
  }
}
