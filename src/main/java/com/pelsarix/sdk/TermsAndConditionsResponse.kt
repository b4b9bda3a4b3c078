/*
 * Gson model of a terms response: header is nullable, but terms and privacyUrl are not.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class TermsAndConditionsResponse(
    @SerializedName("header") val header: String?,
    @SerializedName("terms") val terms: String,
    @SerializedName("privacyUrl") val privacyUrl: String
)
