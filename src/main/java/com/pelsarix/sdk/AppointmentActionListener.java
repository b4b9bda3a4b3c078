/*
 * Callbacks the host activity receives to create an encounter or open an existing one.
 */
package com.pelsarix.sdk;

interface AppointmentActionListener {
    void onActionCreateEncounter(EncounterConfig config);
    void onActionGoToEncounter(EncounterConfig config, Encounter encounter);
}
