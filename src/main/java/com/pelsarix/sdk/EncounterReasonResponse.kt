package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

/**
 * Data model classes for API responses.
 * These are gson-compatible data classes used for JSON deserialization.
 */

/**
 * Data model for encounter reason API response.
 */
data class EncounterReasonResponse(
  @SerializedName("reasonCode") val reasonCode: String?,
  @SerializedName("reasonName") val reasonName: String?,
  @SerializedName("attributes") val attributes: List<EncounterReasonAttributeResponse>?
) {
  /**
   * Data model for encounter reason attribute API response.
   */
  data class EncounterReasonAttributeResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("required") val required: Boolean?,
    @SerializedName("values") val values: List<String>?
  )
}
