/*
 * Extension that wraps any receiver, null included, in an Optional.
 */
@file:JvmName("OptionalKt")

package com.pelsarix.sdk

internal fun <T> T.asOptional() = Optional(this)
