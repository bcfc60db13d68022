/*
 * Text view styled once, in init, as a round badge: centred text on an oval in the theme's badge
 * colours, with the size and text size read from dimension resources in pixels.
 */
package com.solverex.app.common.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import com.solverex.app.R

import app.theme.ThemeColors

class KinnBadge(
    context: Context,
    attrs: AttributeSet?
) : KinnTextView(context, attrs) {

    init {
        setTextColor(
            ThemeColors.badgeForegroundColor()
        )

        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(
                ThemeColors.badgeBackgroundColor()
            )

            val size = context.resources.getDimensionPixelSize(
                R.dimen.badge_size
            )
            // The requested size becomes the oval's intrinsic size, which the view uses as its
            // minimum width and height.
            setSize(size, size)
        }

        gravity = Gravity.CENTER
        // Without font padding the glyphs sit centred inside the small oval.
        includeFontPadding = false
        textAlignment = View.TEXT_ALIGNMENT_CENTER

        // getDimensionPixelSize already returns pixels, so the size is applied as COMPLEX_UNIT_PX
        // to avoid a second scaling.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(
                R.dimen.text_xsmall
            ).toFloat()
        )
    }
}
