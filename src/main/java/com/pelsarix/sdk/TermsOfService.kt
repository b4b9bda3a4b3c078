/*
 * Holds a terms-of-service header title, content and privacy URL as non-null strings.
 */
package com.pelsarix.sdk

data class TermsOfService(
    val termsHeaderTitle: String,
    val termsContent: String,
    val privacyUrl: String
)
