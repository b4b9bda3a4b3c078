/*
 * Extension helpers used for attribute lookup: a linear search of an AttributeSet by resource
 * name, a name lookup that yields an empty string instead of throwing, and a digits-only check.
 */
@file:JvmName("ThemeEngineAttrWizardKt")

package com.pelsarix.sdk.themeengine.helpers

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

internal fun AttributeSet.indexOfAttr(context: Context, matcher: (String) -> Boolean): Int {
    for (i in 0 until attributeCount) {
        val nameResource = getAttributeNameResource(i)
        when {
            matcher(context.resources.safeResourceName(nameResource)) -> return i
        }
    }
    return -1
}

internal fun Resources.safeResourceName(resId: Int): String {
    return runCatching { getResourceName(resId) }.getOrElse { "" }
}

internal fun String.isNumber(): Boolean {
    // An empty string passes, because all is true when there are no characters.
    return all { it.isDigit() }
}
