/*
 * Pairs the server's authentication response with the armor token that a session is created from.
 */
package com.pelsarix.sdk

internal data class AuthenticationResult(val authResponse: AuthenticationResponse, val armorToken: String)
