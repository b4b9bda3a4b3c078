/*
 * AppCompat button subclass with only the two-argument constructor used for XML inflation.
 */
package com.pelsarix.sdk

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

internal class OutlinedButton : AppCompatButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
