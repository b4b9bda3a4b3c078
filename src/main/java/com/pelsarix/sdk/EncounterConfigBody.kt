/*
 * Gson-serialized body built from an EncounterConfig, carrying its reason code, attributes and
 * notes; metadata and allowEndByMember are not copied.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

@Suppress("unused")
internal data class EncounterConfigBody(
    @SerializedName(value = "reasonCode")
    val reasonCode: String,
    @SerializedName(value = "attributeValues")
    val attributeValues: List<EncounterConfigAttributeBody>?,
    @SerializedName(value = "notes")
    val notes: String?
) {

    companion object {

        /**
         * An empty attribute set becomes null rather than an empty list, so a config with no
         * attributes yields attributeValues = null.
         */
        @JvmStatic
        fun create(config: EncounterConfig) = EncounterConfigBody(
            reasonCode = config.reasonCode,
            attributeValues = if (config.attributeValues.isEmpty())
                null
            else
                config.attributeValues.map { EncounterConfigAttributeBody.create(it) },
            notes = config.notes
        )
    }
}
