/*
 * Turns a parsed StatusBody into an EncounterState by branching on its sdkState string and copying
 * the backend state and sdkState into the result. State-specific fields come from status.data,
 * cast to the body type expected for that state.
 */
package com.pelsarix.sdk

/**
 * Maps StatusBody to EncounterState.
 */
object EncounterStateMapper {

    /**
     * Maps StatusBody to EncounterState.
     *
     * @param status The StatusBody to map
     * @return The corresponding EncounterState
     */
    @JvmStatic
    fun map(status: StatusBody?): EncounterState {
        // A missing status yields an UnknownState with a null beState.
        if (status == null) return EncounterState.UnknownState()
        // Each cast uses as?, so a data payload of the wrong type or a missing one leaves those
        // fields null and does not throw. For example, "closed" with error data gives a
        // ClosedState whose reason, title, message and buttonTitle are all null.
        return when (status.sdkState) {
            "pending_chat" -> EncounterState.PendingChatState(
                (status.data as? PendingChatStateDataBody)?.message,
                status.state, status.sdkState
            )
            "chat", "chat_input_disabled" -> EncounterState.ChatState(
                status.sdkState == "chat",
                status.state, status.sdkState
            )
            "closed" -> EncounterState.ClosedState(
                (status.data as? ClosedStateDataBody)?.reason,
                (status.data as? ClosedStateDataBody)?.title,
                (status.data as? ClosedStateDataBody)?.message,
                (status.data as? ClosedStateDataBody)?.buttonTitle,
                status.state, status.sdkState
            )
            "error" -> EncounterState.ErrorState(
                (status.data as? ErrorStateDataBody)?.code,
                (status.data as? ErrorStateDataBody)?.message,
                status.state, status.sdkState
            )
            "waiting_room" -> EncounterState.WaitingRoomState(
                status.state, status.sdkState)
            else -> EncounterState.UnknownState(status.state)
        }
    }
}
