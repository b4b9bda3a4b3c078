/*
 * Declares a mutable per-message state: normal, loading or error.
 */
package com.pelsarix.sdk

interface StateMessage {
    var state: State

    enum class State { NORMAL, LOADING, ERROR }
}
