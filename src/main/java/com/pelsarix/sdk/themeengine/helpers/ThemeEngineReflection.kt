/*
 * Finds fields by name on an object or class, searching up through superclasses, and makes them
 * accessible for reflective access. Found fields are kept in a shared map keyed by class name and
 * member name, so repeat lookups skip the hierarchy walk; fields that are not found are not
 * stored.
 */
package com.pelsarix.sdk.themeengine.helpers

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field

object ThemeEngineReflection {

    private val CACHE = mutableMapOf<String, AccessibleObject>()

    /**
     * Returns the accessible Field itself, so callers still read the value from it.
     */
    internal fun getFieldValue(obj: Any?, name: String): Field? {
        val field = getField(obj, name)
        if (field != null && !field.isAccessible) {
            field.isAccessible = true
        }
        return field
    }

    private fun getField(obj: Any?, name: String): Field? {
        obj ?: return null
        val cacheKey = cacheKey(obj, name)
        val cache = CACHE[cacheKey]
        if (cache is Field) return cache

        // A Class argument is searched itself rather than java.lang.Class.
        var c: Class<*>? = if (obj is Class<*>) obj else obj.javaClass
        var f: Field? = null
        // Walk up the class hierarchy until the field is found
        do {
            try {
                f = c?.getDeclaredField(name)
                f?.isAccessible = true
            } catch (e: NoSuchFieldException) {
                // ignore
            }
            if (f == null) {
                c = c?.superclass
            }
        } while (f == null && c != null)

        if (f != null) {
            CACHE[cacheKey] = f
        }
        return f
    }

    private fun cacheKey(obj: Any, name: String, vararg types: Class<*>): String {
        val c = if (obj is Class<*>) obj else obj.javaClass
        return buildString {
            // For String and "value" this yields "java.lang.String#value"; with types int and long
            // it would append "(int, long)".
            append(c.name).append('#').append(name)
            if (types.isNotEmpty()) {
                append('(')
                var s = ""
                types.forEach {
                    append(s).append(it.name)
                    s = ", "
                }
                append(')')
            }
        }
    }
}
