package com.pelsarix.sdk;

/**
 * Callers still match on the deprecated location constants, so removing them breaks their code;
 * new code reports LOCATION_REQUIRED. Every constant is an SDKError, which is the type
 * PagerException carries. Renaming a constant changes its name() and valueOf() lookups.
 */
@SuppressWarnings("WeakerAccess")
public enum PagerError implements SDKError {
  /** There was a connectivity error at the client. */
  CONNECTIVITY_ERROR,
  /** There was no encounter for the current patient. */
  ENCOUNTER_NOT_FOUND,
  /** Unsuccessful response from the server. */
  SERVER_ERROR,
  /** The operation was initiated outside of the scheduled hours of operations. */
  OUT_OF_HOURS_OF_OPERATION,
  /**
   * The required location permissions were not granted
   * @deprecated {@link #LOCATION_REQUIRED} should be used instead.
   */
  @Deprecated NEEDS_LOCATION_PERMISSIONS,
  /**
   * There was an error processing the location
   * @deprecated {@link #LOCATION_REQUIRED} should be used instead.
   */
  @Deprecated NO_LOCATION_FOUND,
  /** The location is required to create the requested encounter. */
  LOCATION_REQUIRED,
  /** The push notification is malformed or invalid. */
  INVALID_PUSH_NOTIFICATION,
  /** An error of unknown type occurred. */
  UNKNOWN,
  /** The operation requested was cancelled by the caller. */
  OPERATION_CANCELLED,
  /** The sdk has already an active encounter, so it can not be created. */
  ENCOUNTER_ALREADY_CREATED,
  /** Update/recreate SDK due to minimal version. */
  UPGRADE_REQUIRED,
  /** The api key or its format are invalid. */
  INVALID_API_KEY,
  /** The session had expired. */
  EXPIRED_SESSION,
  /** User must accept terms of service before calling this method. */
  TERMS_OF_SERVICE_REQUIRED,
  /** User must send requested documents before calling this method. */
  DOCUMENT_REQUIRED,
  /** Client credentials provided are not valid. */
  INVALID_CREDENTIALS,
  /** SDK was not initialized correctly. */
  SDK_NOT_INITIALIZED,
  /** The reason for the encounter that was requested was invalid */
  INVALID_ENCOUNTER_REASON,
  /** The chat finished with an error */
  CHAT_FINISHED_WITH_ERROR
}
