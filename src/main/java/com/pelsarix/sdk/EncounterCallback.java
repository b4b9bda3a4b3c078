/*
 * Receives the outcome of an encounter operation: an Encounter on success or a PagerException on
 * failure.
 */
package com.pelsarix.sdk;

public interface EncounterCallback {

    void onSuccess(Encounter encounter);

    void onError(PagerException exception);
}
