/*
 * The encounter configuration reply, mapped by Gson. Every field is nullable, so an absent JSON
 * key arrives as null.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

internal data class ConfigResponse(
    @SerializedName("reasonCode") val reasonCode: String?,
    @SerializedName("attributeValues") val attributeValues: List<EncounterConfigAttributeBody>?,
    @SerializedName("notes") val notes: String?,
    @SerializedName("allowEndByMember") val allowEndByMember: Boolean?
)
