/*
 * Resolves the app's theme colors from an optional, externally supplied AppColors configuration
 * and falls back to fixed defaults for anything missing or unparsable. Base palette colors are
 * parsed from each AppColor's lightColor string, while component colors (badge, navigation,
 * onboarding, buttons) name a palette Item that resolveItem maps back to those parsed palette
 * colors. Every value is a lazy property, computed on first read and cached after that. Because of
 * this, colors must be assigned before any color is first read. The same cached values are exposed
 * both as @JvmStatic functions and as property getters for Java and Kotlin callers.
 */
package app.theme

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.solverex.app.common.model.AppColor
import com.solverex.app.common.model.AppColorPalette
import com.solverex.app.common.model.AppColors

object ThemeColors {
    /**
     * Read only inside the lazy initializers below, so assigning it after a color has been read
     * does not change that color. Null leaves every color at its fallback.
     */
    @JvmField
    var colors: AppColors? = null

    @JvmStatic
    val black by lazy { colors?.appColorPalette?.black?.parseLightColor() ?: Color.BLACK }
    @JvmStatic
    val white by lazy { colors?.appColorPalette?.white?.parseLightColor() ?: Color.WHITE }
    @JvmStatic
    val gray by lazy { colors?.appColorPalette?.gray?.parseLightColor() ?: Color.parseColor("#ECECEC") }
    @JvmStatic
    val transparent by lazy { Color.TRANSPARENT }

    /**
     * Palette roles fall back to the resolved black or white rather than straight to the platform
     * constants. So if primaryColor is absent but the palette's black parses, primary takes that
     * parsed black.
     */
    private val primary by
    lazy {
        colors?.appColorPalette?.primaryColor?.parseLightColor()
                ?: black
    }

    private val primaryBackground by
    lazy {
        colors?.appColorPalette?.primaryBackgroundColor?.parseLightColor()
                ?: white
    }

    private val secondaryBackground by
    lazy {
        colors?.appColorPalette?.secondaryBackgroundColor?.parseLightColor()
                ?: white
    }

    private val primaryAccent by
    lazy {
        colors?.appColorPalette?.primaryAccentColor?.parseLightColor()
                ?: black
    }

    private val secondaryAccent by
    lazy {
        colors?.appColorPalette?.secondaryAccentColor?.parseLightColor()
                ?: black
    }

    private val blackBase by lazy { black() }
    @JvmStatic
    val scrim by lazy { ColorUtils.setAlphaComponent(blackBase, 153) }


    @JvmStatic
    val translucentWhite by lazy { Color.parseColor("#33FFFFFF") } // 20% white

    /**
     * Holds the same value as white.
     */
    @JvmStatic
    val defaultWhite by lazy { white }

    private val badgeForeground by
    lazy {
        // Component colors hold a palette Item rather than a color string, so they go through
        // resolveItem and pick up the palette's own fallbacks. Only a null component or field uses
        // the elvis default.
        colors?.badge?.foreground?.resolveItem()
                ?: black
    }

    private val badgeBackground by
    lazy {
        colors?.badge?.background?.resolveItem()
                ?: white
    }


    private val navigationHeaderForeground by
    lazy {
        colors?.navigationHeader?.foreground?.resolveItem()
                ?: black
    }

    private val navigationHeaderBackground by
    lazy {
        // Unlike the other backgrounds, the header background defaults to gray.
        colors?.navigationHeader?.background?.resolveItem()
                ?: gray
    }

    private val navigationBarBackground by
    lazy {
        colors?.navigationBar?.background?.resolveItem()
                ?: white
    }

    private val navigationBarForeground by
    lazy {
        colors?.navigationBar?.foreground?.resolveItem()
                ?: black
    }

    private val onboardingBackground by
    lazy {
        colors?.onboarding?.background?.resolveItem()
                ?: white
    }

    private val onboardingForeground by
    lazy {
        colors?.onboarding?.foreground?.resolveItem()
                ?: black
    }

    @JvmStatic
    val onboardingMediaPrimaryButtonBackground by
    lazy {
        // The primary media button swaps the onboarding pair, using the onboarding foreground as
        // its fill and the onboarding background (next property) as its text.
        colors?.onboardingMediaPrimaryButton?.background?.resolveItem()
                ?: onboardingForeground
    }

    @JvmStatic
    val onboardingMediaPrimaryButtonForeground by
    lazy {
        colors?.onboardingMediaPrimaryButton?.foreground?.resolveItem()
                ?: onboardingBackground
    }

    @JvmStatic
    val onboardingMediaSecondaryButtonForeground by
    lazy {
        // The secondary and tertiary media buttons default to the onboarding foreground.
        colors?.onboardingMediaSecondaryButton?.foreground?.resolveItem()
                ?: onboardingForeground
    }

    @JvmStatic
    val onboardingMediaTertiaryButtonForeground by
    lazy {
        colors?.onboardingMediaTertiaryButton?.foreground?.resolveItem()
                ?: onboardingForeground
    }

    @JvmStatic
    val primaryButtonForeground by
    lazy {
        colors?.primaryButton?.foreground?.resolveItem()
                ?: black
    }

    @JvmStatic
    val primaryButtonBackground by
    lazy {
        colors?.primaryButton?.background?.resolveItem()
                ?: white
    }

    private val pillButtonBackground by
    lazy {
        colors?.pillButton?.background?.resolveItem()
                ?: white
    }

    private val pillButtonForeground by
    lazy {
        colors?.pillButton?.foreground?.resolveItem()
                ?: black
    }

    @JvmStatic
    val secondaryButtonForeground by
    lazy {
        // black() returns the same cached value as black.
        colors?.secondaryButton?.foreground?.resolveItem()
                ?: black()
    }

    /**
     * Maps an Item to the matching resolved palette property, so a component naming PRIMARY gets
     * the parsed primary or its black fallback. As a member extension, it can only be called
     * within ThemeColors' scope. The when has no else, so adding an Item constant fails
     * compilation until it is mapped here.
     */
    fun AppColorPalette.Companion.Item.resolveItem(): Int {
        return when (this) {
            AppColorPalette.Companion.Item.PRIMARY -> primaryColor()
            AppColorPalette.Companion.Item.PRIMARY_BACKGROUND -> primaryBackgroundColor()
            AppColorPalette.Companion.Item.SECONDARY_BACKGROUND -> secondaryBackground
            AppColorPalette.Companion.Item.PRIMARY_ACCENT -> primaryAccent
            AppColorPalette.Companion.Item.SECONDARY_ACCENT -> secondaryAccent
            AppColorPalette.Companion.Item.BLACK -> black()
            AppColorPalette.Companion.Item.WHITE -> white()
            AppColorPalette.Companion.Item.GRAY -> gray()
        }
    }

    /**
     * Only lightColor is read. Color.parseColor throws on an unrecognized format, and the catch
     * turns any exception into null so the caller's elvis default applies.
     */
    fun AppColor.parseLightColor(): Int? {
        return try {
            Color.parseColor(this.lightColor)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Badge colors resolve the same way as other components: a palette Item, otherwise black
     * foreground on white background.
     */
    @JvmStatic
    fun badgeBackgroundColor() = badgeBackground

    @JvmStatic
    fun badgeForegroundColor() = badgeForeground

    /**
     * Returns black color from app colors setting.
     */
    @JvmStatic
    @ColorInt
    fun black() = black

    /**
     * Returns gray color from app colors setting.
     */
    @JvmStatic
    @ColorInt
    fun gray() = gray

    /**
     * Returns white color from app colors setting.
     */
    @JvmStatic
    @ColorInt
    fun defaultWhite() = defaultWhite

    /**
     * Return scrim color.
     */
    @JvmStatic
    @ColorInt
    fun scrim() = scrim

    /**
     * Returns navigation bar's background color from app colors setting.
     */
    @JvmStatic
    @ColorInt
    fun navigationBarBackgroundColor() = navigationBarBackground

    /**
     * Returns navigation bar's foreground color from app colors setting.
     */
    @JvmStatic
    @ColorInt
    fun navigationBarForegroundColor() = navigationBarForeground

    /**
     * Returns Onboarding screen's background color from app colors setting.
     */
    @JvmStatic
    @ColorInt
    fun onboardingBackgroundColor() = onboardingBackground

    /**
     * Returns onboarding screen's foreground color from app colors setting.
     */
    @JvmStatic
    @ColorInt
    fun onboardingForegroundColor() = onboardingForeground

    /**
     * Returns primary background color from app colors setting.
     */
    @JvmStatic
    @ColorInt
    fun primaryBackgroundColor() = primaryBackground

    /**
     * Gets primary color.
     */
    @JvmStatic
    @ColorInt
    fun primaryColor() = primary

    /**
     * Returns transparent color.
     */
    @JvmStatic
    @ColorInt
    fun transparent() = transparent

    /**
     * Returns white color from app colors setting.
     */
    @JvmStatic
    @ColorInt
    fun white() = white
    /**
     * These getters return the cached lazy values, so each read gives the same Int as the matching
     * function.
     */
    @JvmStatic
    val primaryColor get() = primary

    @JvmStatic
    val navigationBarBackgroundColor get() = navigationBarBackground

    @JvmStatic
    val navigationBarForegroundColor get() = navigationBarForeground

    @JvmStatic
    val onboardingBackgroundColor get() = onboardingBackground

    @JvmStatic
    val onboardingForegroundColor get() = onboardingForeground

    /**
     * Header fill of onboarding screens when no header image is available.
     */
    @JvmStatic
    val onboardingHeaderColor get() = onboardingBackground

    /**
     * Text color is the resolved black.
     */
    @JvmStatic
    val textColor get() = black

    /**
     * Stroke of a focused onboarding input.
     */
    @JvmStatic
    val borderColor get() = onboardingForeground

    @JvmStatic
    @ColorInt
    fun headerColor() = navigationHeaderBackground

    /**
     * Returns the 60%-alpha scrim built from black.
     */
    @JvmStatic
    @ColorInt
    fun secondaryTextColor() = scrim

    /**
     * Black is used for contrast on light surfaces and white on dark ones, both following any
     * palette overrides.
     */
    @JvmStatic
    @ColorInt
    fun contrastOnLightColor() = black

    @JvmStatic
    @ColorInt
    fun contrastOnDarkColor() = white

    @JvmStatic
    @ColorInt
    fun primaryAccent() = primaryAccent

    /**
     * Returns the same value as primaryAccent().
     */
    @JvmStatic
    @ColorInt
    fun accent() = primaryAccent

    /**
     * Same value as primaryBackgroundColor(), falling back to white.
     */
    @JvmStatic
    @ColorInt
    fun background() = primaryBackground
}
