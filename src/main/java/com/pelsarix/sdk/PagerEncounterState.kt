/*
 * Closed set of states for an encounter. Only Chat carries data, namely whether message input is
 * enabled.
 */
package com.pelsarix.sdk

sealed class PagerEncounterState {
    object Loading : PagerEncounterState()
    object Pending : PagerEncounterState()
    object WaitingRoom : PagerEncounterState()
    data class Chat(val inputEnabled: Boolean) : PagerEncounterState()
    object Closed : PagerEncounterState()
    object Error : PagerEncounterState()
}
