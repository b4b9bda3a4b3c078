package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

/**
 * One encounter attribute as the API reads and writes it: a name and its value.
 */
data class EncounterConfigAttributeBody(
    @SerializedName(value = "name")
    val name: String?,
    @SerializedName(value = "value")
    val value: String?
) {

    companion object {
        @JvmStatic
        fun create(attribute: EncounterConfigAttribute) =
            EncounterConfigAttributeBody(attribute.name, attribute.value)
    }
}
