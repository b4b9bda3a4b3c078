package com.pelsarix.sdk

internal class TermsOfServiceRepository(private val coroutineApi: CoroutinePagerApi) {

    /**
     * Accept Terms and Conditions
     * @param accepted true to accept, false to decline
     */
    suspend fun acceptTermsAndConditions(accepted: Boolean) {
        coroutineApi.acceptTermsAndConditions(accepted)
    }

    /**
     * Gets current [TermsOfService] HTML text
     */
    suspend fun getTermsOfService(): TermsOfService {
        val response = coroutineApi.termsAndConditions()
        // A missing header becomes an empty string, so TermsOfService never receives a null
        // header.
        return TermsOfService(response.header ?: "", response.terms, response.privacyUrl)
    }
}
