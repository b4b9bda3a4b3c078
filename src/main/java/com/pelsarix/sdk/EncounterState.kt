/*
 * Models each stage of an encounter session as a serializable sealed hierarchy in which every
 * state exposes a nullable backend state string (beState) and a non-null SDK state string
 * (sdkState). The singleton states return a null beState and a fixed sdkState, while the
 * data-class states carry whatever values they are built with. ErrorState, InternalErrorState and
 * ClosedState also implement TerminalState.
 */
package com.pelsarix.sdk

import java.io.Serializable

/**
 * Represents various states of an encounter/chat session.
 */
sealed class EncounterState: Serializable {
    /**
     * Null for states the SDK creates itself, such as loading or connection failures.
     */
    abstract val beState: String?
    abstract val sdkState: String

    /**
     * Used when there is no status, or when the status names an sdkState with no dedicated class;
     * any backend state is kept.
     */
    data class UnknownState(override val beState: String? = null): EncounterState() {
        override val sdkState: String
            get() = "unknown"
    }

    data class ErrorState(
        val code: String?,
        val message: String?,
        override val beState: String?,
        override val sdkState: String
    ): EncounterState(), TerminalState

    object LoadingState: EncounterState() {
        override val beState: String?
            get() = null
        override val sdkState: String
            get() = "initial_loading"
    }

    /**
     * State for a lost connection.
     */
    object ConnectivityErrorState: EncounterState() {
        override val beState: String?
            get() = null
        override val sdkState: String
            get() = "connectivity_error"
    }

    /**
     * Terminal state for a connection that could not be used.
     */
    object InternalErrorState: EncounterState(), TerminalState {
        override val beState: String?
            get() = null
        override val sdkState: String
            get() = "connection_error"
    }

    data class WaitingRoomState(
        override val beState: String?,
        override val sdkState: String
    ): EncounterState()

    data class PendingChatState(
        val message: String?,
        override val beState: String?,
        override val sdkState: String
    ): EncounterState()

    /**
     * The mapper sets isInputEnabled to true only for sdkState "chat", and to false for
     * "chat_input_disabled".
     */
    data class ChatState(
        val isInputEnabled: Boolean,
        override val beState: String?,
        override val sdkState: String
    ): EncounterState()

    data class ClosedState(
        val reason: String?,
        val title: String?,
        val message: String?,
        val buttonTitle: String?,
        override val beState: String?,
        override val sdkState: String
    ): EncounterState(), TerminalState
}
