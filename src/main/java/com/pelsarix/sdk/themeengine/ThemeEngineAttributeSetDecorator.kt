/*
 * Turns a styleable attribute set into a decorator for a single view type. decorate filters views
 * by type and passes the raw AttributeSet to the optional propagateAttrs hook. It then resolves
 * the subclass's styleable array against the view's theme with defStyle and defStyleRes, and hands
 * the result to apply.
 */
package com.pelsarix.sdk.themeengine

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineDecorator

/**
 * A decorator to conveniently apply a custom set of attributes. Internally, simply applies the listed attributes
 * onto the view, ensuring that the view implements the specified type
 */
abstract class ThemeEngineAttributeSetDecorator<T : View> : ThemeEngineDecorator {

    protected abstract val type: Class<T>

    /**
     * For matching views this runs before any attribute is resolved, even when none of the
     * styleable attributes has a value, and it may receive a null AttributeSet.
     */
    var propagateAttrs: ((T, AttributeSet?) -> Unit)? = null

    protected abstract fun defStyle(): Int

    protected abstract fun defStyleRes(): Int

    protected abstract fun styleable(): IntArray

    protected abstract fun apply(view: T, typedArray: TypedArray)

    override fun decorate(view: View, attrs: AttributeSet?) {
        if (type.isAssignableFrom(view.javaClass) || view.javaClass.isAssignableFrom(type.javaClass)) {
            @Suppress("UNCHECKED_CAST")
            propagateAttrs?.invoke(view as T, attrs)

            val ta = obtainAttributes(view.context, attrs)
            try {
                val n = ta.length()
                val value = TypedValue()
                // apply is called at most once, with the whole TypedArray, as soon as any index
                // holds a value. When no styleable attribute resolves from the XML, defStyle or
                // defStyleRes, apply is skipped.
                for (i in 0 until n) {
                    if (ta.hasValue(i) && ta.getValue(i, value)) {
                        apply(view as T, ta)
                        break
                    }
                }
            } finally {
                // Recycling in finally releases the array even if apply throws, so apply must not
                // keep a reference to it.
                ta.recycle()
            }
        }
    }

    private fun obtainAttributes(context: Context, attributeSet: AttributeSet?): TypedArray {
        // With a null attributeSet the values come only from the defStyle attribute in the theme
        // and from defStyleRes.
        return context.theme.obtainStyledAttributes(attributeSet, styleable(), defStyle(), defStyleRes())
    }
}
