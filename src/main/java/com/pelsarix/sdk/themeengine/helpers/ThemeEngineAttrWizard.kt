/*
 * Reads an attribute's raw XML string from an AttributeSet by matching resource names. Numeric
 * references are rewritten to symbolic ones, and an empty string is returned whenever the
 * attribute is absent or unresolved.
 */
package com.pelsarix.sdk.themeengine.helpers

import android.content.Context
import android.util.AttributeSet

internal class ThemeEngineAttrWizard(private val context: Context, private val attrs: AttributeSet?) {

    fun getRawValue(attrId: Int): String {
        if (attrs == null || attrId == 0) return ""

        val resources = context.resources
        val attrName = resources.safeResourceName(attrId)
        val index = attrs.indexOfAttr(context) { it == attrName }
        if (index == -1) return ""

        var attributeValue = attrs.getAttributeValue(index)
        if (attributeValue.startsWith('@') || attributeValue.startsWith('?')) {
            var resourceId = attributeValue.substring(1)

            if (resourceId.isNumber()) {
                val id = resourceId.toInt()
                // A zero id refers to no resource, so the attribute is treated as unset.
                if (id == 0) return ""
                resourceId = resources.safeResourceName(id)
            }

            // Strip the package prefix from non-framework resource names
            if (!resourceId.startsWith("android")) {
                // For example, "@<id>" resolving to "com.app:drawable/icon" becomes
                // "@drawable/icon", while "android:color/white" keeps its prefix.
                resourceId = resourceId.substring(resourceId.indexOf(':') + 1)
            }

            attributeValue = "${attributeValue[0]}$resourceId"
        }
        return attributeValue
    }
}
