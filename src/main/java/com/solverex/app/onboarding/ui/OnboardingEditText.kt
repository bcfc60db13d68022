/*
 * An edit text styled for onboarding: text and compound drawables use the onboarding foreground
 * colour, and hints use the same colour at half alpha. It has an outline background and an
 * OnboardingFocusListener. Its checks report whether text is present, is a valid email, or is at
 * least five characters long.
 */
package com.solverex.app.onboarding.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.Patterns
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import com.solverex.app.common.ui.KinnEditText
import app.onboarding.input.OnboardingFocusListener
import app.support.AppDrawableUtils
import app.theme.ThemeColors

class OnboardingEditText(
    context: Context,
    attrs: AttributeSet?
) : KinnEditText(context, attrs) {
    init {
        setTextColor(ThemeColors.onboardingForegroundColor)
        TextViewCompat.setCompoundDrawableTintList(
            this,
            ColorStateList.valueOf(ThemeColors.onboardingForegroundColor),
        )
        setHintTextColor(
            ColorUtils.setAlphaComponent(
                ThemeColors.onboardingForegroundColor,
                127
            )
        )
        background = AppDrawableUtils.createOutlineDrawable(context)
        onFocusChangeListener = OnboardingFocusListener(this, context)
    }

    fun hasText(): Boolean {
        return text?.isNotEmpty() == true
    }

    fun isValidEmail(): Boolean {
        // hasText runs first, so the matcher is only reached with non-empty text.
        return hasText() && Patterns.EMAIL_ADDRESS.matcher(text!!).matches()
    }

    fun isValid(): Boolean = isValidEmail()

    fun hasMinimumLength(): Boolean {
        // Null text counts as length 0.
        return (text?.length ?: 0) >= 5
    }
}
