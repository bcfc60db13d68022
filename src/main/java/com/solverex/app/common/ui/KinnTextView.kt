/*
 * A text view that starts in the body regular typeface, with helpers that show null text as empty
 * and put a drawable on the end side.
 */
package com.solverex.app.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

import app.theme.FontCache

open class KinnTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        typeface = FontCache.bodyRegularTypeface
    }

    fun setErrorText(@StringRes resId: Int) {
        setText(resId)
    }

    fun setErrorText(message: CharSequence?) {
        text = message
    }

    fun setNullableText(value: String?) {
        text = value ?: ""
    }

    fun setEndDrawable(@DrawableRes resId: Int) {
        // Only the end slot gets a drawable; the zeros clear start, top and bottom.
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0)
    }
}
