package com.pelsarix.sdk

/**
 * Every Capability value, in declaration order, so a newly added one is included automatically.
 */
private val capabilities = listOf(*Capability.values())
