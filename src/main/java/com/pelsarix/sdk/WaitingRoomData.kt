/*
 * Waiting room display state, where isEmpty is true only when every field is null.
 */
package com.pelsarix.sdk

data class WaitingRoomData(
    val title: String? = null,
    val message: String? = null,
    val position: Int? = null
) {
    fun isEmpty(): Boolean = title == null && message == null && position == null
}
