/*
 * Builds a language-country header value from a Locale.
 */
@file:JvmName("LocaleUtils")
@file:JvmMultifileClass

package com.pelsarix.sdk

import java.util.Locale

private const val COLOMBIA_COUNTRY_CODE = "CO"
private const val SPANISH_LANGUAGE = "es"

internal fun Locale.toPagerLanguageHeader() : String = buildString {
    // Spanish always maps to es-CO whatever the country, while en_US gives en-US.
    if (language == SPANISH_LANGUAGE) {
        append(language).append("-").append(COLOMBIA_COUNTRY_CODE)
    } else {
        append(language).append('-').append(country)
    }
}
