/*
 * Themed text view that acts as a button. init reads a style code and an alignment from the layout
 * attributes, applies the style, then sets padding, caps, font, text size and a touch listener.
 * setButtonStyle builds a new rounded GradientDrawable and text colour from ThemeColors and
 * ButtonStyles for each of the seven ButtonStyle values, and it can be called again later. Padding
 * and caps are only chosen in init, from the style and alignment read there. Disabling the view
 * dims it through alpha.
 */
package com.solverex.app.common.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import app.theme.ButtonStyles
import app.theme.FontCache
import app.theme.ThemeColors

import widget.ButtonTouchListener

import com.solverex.app.R
import com.solverex.app.common.model.ButtonTextStyle

import util.AlignmentUtils

class KinnButton(
    context: Context,
    attrs: AttributeSet?,
) : KinnTextView(context, attrs) {

    init {
        val buttonStyle: ButtonStyle
        val alignment: Int

        if (attrs != null) {
            getContext().obtainStyledAttributes(attrs, R.styleable.KinnButton, 0, 0)
                .apply {
                    // Index 0 of the styleable array holds the style code; a missing attribute
                    // gives 0, which maps to PRIMARY.
                    val buttonStyleValue = getInt(0, DEFAULT_VALUE)
                    // A code outside 0 to 6, for example 9, matches no entry, so
                    // buttonStyleForCode returns null and PRIMARY is used.
                    buttonStyle = buttonStyleForCode(buttonStyleValue) ?: ButtonStyle.PRIMARY
                    // The style is applied only in this branch; when attrs is null, buttonStyle is
                    // PRIMARY but no themed background or text colour is set.
                    setButtonStyle(buttonStyle)

                    // Unknown attribute values fall back to the first entry (1)
                    val alignmentValue = getInt(1, DEFAULT_VALUE)
                    // alignment holds the matching entry itself, not the attribute code; the caps
                    // rule below compares it only with 1.
                    alignment = AlignmentUtils.getAlignments(2).firstOrNull {
                        AlignmentUtils.getAlignment(it) == alignmentValue
                    } ?: 1

                }.recycle()
        } else {
            buttonStyle = ButtonStyle.PRIMARY
            alignment = 1
        }

        gravity = Gravity.CENTER
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        // REDEEM gets small vertical padding and every other style gets large padding, and this
        // choice is fixed at construction.
        val padding = if(buttonStyle == ButtonStyle.REDEEM) {
            context.resources.getDimensionPixelSize(R.dimen.padding_small)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.padding_large)
        }
        // Only top and bottom change; the start and end padding already on the view are kept.
        setPaddingRelative(paddingStart, padding, paddingEnd, padding)
        // Caps follow the global ButtonStyles text style only when alignment is 1; every other
        // alignment is never capitalised.
        isAllCaps = if (alignment == 1) {
            // This when has no else, so a new ButtonTextStyle entry needs a branch here before the
            // code compiles.
            when (ButtonStyles.textStyle.value) {
                ButtonTextStyle.SENTENCE_CASE -> false
                ButtonTextStyle.UPPERCASE -> true
            }
        } else {
            false
        }
        typeface = FontCache.bodyBoldTypeface
        // The dimension is already in pixels, so it is set as COMPLEX_UNIT_PX.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_medium).toFloat())
        setOnTouchListener(ButtonTouchListener(this))
    }

    /**
     * Matches on code rather than ordinal and returns null when no entry has that code.
     */
    private fun buttonStyleForCode(code: Int) : ButtonStyle? {
        return ButtonStyle.values().firstOrNull { it.code == code }
    }

    /**
     * Each call replaces the background with a new drawable and resets the text colour, but
     * padding and caps set in init stay, so a later switch to or from REDEEM keeps the padding
     * chosen at construction.
     */
    fun setButtonStyle(buttonStyle: ButtonStyle) {
        when (buttonStyle) {
            ButtonStyle.PRIMARY -> {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    val maxValue = Float.MAX_VALUE.toDouble()
                    cornerRadius = maxValue.toFloat()
                    // The radius that takes effect is ButtonStyles' dp value converted with the
                    // display density, for example 8 dp at density 2.0 gives 16 px.
                    cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ButtonStyles.getCornerRadius(),
                        context.resources.displayMetrics
                    )
                    setColor(ThemeColors.primaryButtonBackground)
                }

                setTextColor(ThemeColors.primaryButtonForeground)
            }
            ButtonStyle.SECONDARY -> {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    val maxValue = Float.MAX_VALUE.toDouble()
                    cornerRadius = maxValue.toFloat()

                    cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ButtonStyles.getCornerRadius(),
                        context.resources.displayMetrics
                    )
                    // The border width is converted from dp to px and then truncated by toInt, so
                    // 1.5 dp at density 1.0 gives a 1 px stroke.
                    val borderWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ButtonStyles.getBorderWidth(),
                        context.resources.displayMetrics
                    ).toInt()

                    // No setColor is called, so only the outline and the text carry the secondary
                    // colour.
                    setStroke(borderWidth, ThemeColors.secondaryButtonForeground)
                }

                setTextColor(ThemeColors.secondaryButtonForeground)
            }

            // The fill and text swap the onboarding foreground and background colours.
            ButtonStyle.ONBOARDING_PRIMARY -> {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    val maxValue = Float.MAX_VALUE.toDouble()
                    cornerRadius = maxValue.toFloat()
                    cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ButtonStyles.getCornerRadius(),
                        context.resources.displayMetrics
                    )
                    setColor(ThemeColors.onboardingForegroundColor())
                }
                setTextColor(ThemeColors.onboardingBackgroundColor())
            }

            // An outline-only variant: stroke and text both use the onboarding foreground colour.
            ButtonStyle.ONBOARDING_SECONDARY -> {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    val maxValue = Float.MAX_VALUE.toDouble()
                    cornerRadius = maxValue.toFloat()

                    cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ButtonStyles.getCornerRadius(),
                        context.resources.displayMetrics
                    )
                    val borderWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ButtonStyles.getBorderWidth(),
                        context.resources.displayMetrics
                    ).toInt()

                    setStroke(borderWidth, ThemeColors.onboardingForegroundColor())
                }

                setTextColor(ThemeColors.onboardingForegroundColor())
            }
            // The media variants mirror the filled and outlined pattern above, but take their own
            // colour pairs from ThemeColors.
            ButtonStyle.ONBOARDING_MEDIA_PRIMARY -> {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    val maxValue = Float.MAX_VALUE.toDouble()
                    cornerRadius = maxValue.toFloat()
                    cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ButtonStyles.getCornerRadius(),
                        context.resources.displayMetrics
                    )
                    setColor(ThemeColors.onboardingMediaPrimaryButtonBackground)
                }

                setTextColor(ThemeColors.onboardingMediaPrimaryButtonForeground)
            }
            ButtonStyle.ONBOARDING_MEDIA_SECONDARY -> {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    val maxValue = Float.MAX_VALUE.toDouble()
                    cornerRadius = maxValue.toFloat()
                    cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ButtonStyles.getCornerRadius(),
                        context.resources.displayMetrics
                    )
                    val borderWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        ButtonStyles.getBorderWidth(),
                        context.resources.displayMetrics
                    ).toInt()

                    setStroke(borderWidth, ThemeColors.onboardingMediaSecondaryButtonForeground)
                }

                setTextColor(ThemeColors.onboardingMediaSecondaryButtonForeground)
            }
            // REDEEM ignores ButtonStyles' corner radius and gives GradientDrawable a radius of
            // Float.MAX_VALUE, and it uses the navigation bar colours.
            ButtonStyle.REDEEM -> {
                val radius = Float.MAX_VALUE.toDouble()
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = radius.toFloat()
                    cornerRadius = radius.toFloat()
                    setColor(ThemeColors.navigationBarBackgroundColor())
                }
                setTextColor(ThemeColors.navigationBarForegroundColor())
            }
        }
    }

    /**
     * Only opacity shows the state: alpha is 1 when enabled and 0.4 when disabled, while colours
     * stay unchanged, so any alpha set elsewhere is overwritten here.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.4f
    }

    /**
     * Lookups match code, not position, so reordering entries changes nothing, but changing a code
     * changes which style a layout value selects.
     */
    enum class ButtonStyle(val code: Int) {
        PRIMARY(0),
        SECONDARY(1),
        ONBOARDING_PRIMARY(2),
        ONBOARDING_SECONDARY(3),
        ONBOARDING_MEDIA_PRIMARY(4),
        ONBOARDING_MEDIA_SECONDARY(5),
        REDEEM(6)
    }

    companion object {
        /**
         * The default for both attributes: 0 selects PRIMARY, and an alignment of 0 that matches
         * no entry ends up as 1.
         */
        private const val DEFAULT_VALUE = 0
    }
}
