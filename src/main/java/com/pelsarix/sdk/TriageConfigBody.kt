/*
 * Request body serialized by Gson with the JSON names given in @SerializedName. create builds it
 * from an EncounterConfig, taking its metadata, converting it with EncounterConfigBody.create, and
 * turning each Capability into its raw value string.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

@InternalApi
internal data class TriageConfigBody(
    @SerializedName("address") val address: AddressResponse?,
    @SerializedName("metadata") val metadata: Map<String, String?>?,
    @SerializedName("encounterConfig") val encounterConfigBody: EncounterConfigBody,
    @SerializedName("capabilities") val capabilities: List<String>
) {
    companion object {
        @JvmStatic
        fun create(
            address: AddressResponse?,
            encounterConfig: EncounterConfig,
            capabilities: List<Capability>
        ): TriageConfigBody {
            val metadata = encounterConfig.metadata
            val configBody = EncounterConfigBody.create(encounterConfig)
            // Keeps the order of the input list, so an empty capabilities list gives an empty JSON
            // array rather than a missing field.
            val capabilitiesRaw = capabilities.map { it.value }
            return TriageConfigBody(address, metadata, configBody, capabilitiesRaw)
        }
    }
}
