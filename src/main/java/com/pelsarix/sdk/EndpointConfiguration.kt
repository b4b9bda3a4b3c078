/*
 * Pairs a set of endpoints with a tenant string as one immutable value.
 */
package com.pelsarix.sdk

internal data class EndpointConfiguration(
    val endpoints: Endpoints,
    val tenant: String
)
