/*
 * Lists five screen identifiers as plain enum constants.
 */
package com.pelsarix.sdk;

enum Screen {
    ENCOUNTER_CREATION,
    ENCOUNTER,
    APPOINTMENT_HISTORY,
    ENCOUNTER_HISTORY,
    APPOINTMENT_DETAIL
}
