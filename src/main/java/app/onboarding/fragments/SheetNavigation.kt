/*
 * Aliases and thin wrappers that give the onboarding sheets the names they call. The typealiases
 * map screen names onto existing fragment classes, and the extension functions and properties
 * forward to UiUtils, ThemeColors and AppDrawableUtils without adding any logic of their own.
 */
package app.onboarding.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Patterns
import android.view.View
import androidx.fragment.app.Fragment
import app.support.AppDrawableUtils
import androidx.fragment.app.FragmentManager
import app.core.NavigationController
import app.network.UiUtils
import app.sheet.ExpandedSheetFragment
import app.theme.ThemeColors
import com.solverex.app.common.model.AppColors

/** The sign-in sheets' names for the screens they open next. */
typealias SignUpDialog = SignInConfirmationFragment

/**
 * An alias adds no new type, so code that creates an EnterNameFragment gets a
 * PasswordlessNameFragment.
 */
typealias EnterNameFragment = PasswordlessNameFragment

typealias SignUpConfirmationFragment = ConfirmationFragment2

/** Shows the loading sheet. */
fun NavigationController.showLoading() = setBadgeCounts()

/** The sheet that mails a password reset link. */
fun NavigationController.showRecoverAccount(): ExpandedSheetFragment? = RecoverAccountFragment()

/** The sign-up sheet, opened from the email and password sign-in sheet. */
fun NavigationController.showSignUp(): ExpandedSheetFragment? = SignUpFragment()

/**
 * show2 and showSheet both forward to show, passing the reload flag through unchanged.
 */
fun ExpandedSheetFragment.show2(fragmentManager: FragmentManager, reload: Boolean) = show(fragmentManager, reload)

fun ExpandedSheetFragment.showSheet(fragmentManager: FragmentManager, reload: Boolean) = show(fragmentManager, reload)

/**
 * requireView throws when the fragment has no view, so call this only between onCreateView and
 * onDestroyView.
 */
fun Fragment.hideKeyboard() = UiUtils.hideKeyboard(requireView())

fun View.hideKeyboard() = UiUtils.hideKeyboard(this)

/**
 * The whole string must match Android's email pattern, so leading or trailing spaces make the
 * result false.
 */
val String.isEmail: Boolean get() = Patterns.EMAIL_ADDRESS.matcher(this).matches()

val ThemeColors.onboardingForegroundColor: Int get() = onboardingForegroundColor()

/**
 * The header colour is the onboarding background colour, so the header and the background always
 * match.
 */
val ThemeColors.onboardingHeaderColor: Int get() = onboardingBackgroundColor()

/** The icon tinted with one colour (tintColor, or backgroundColor where it sits on a filled circle). */
fun Context.createTintedDrawable(drawableRes: Int, tintColor: Int? = null, backgroundColor: Int? = null): Drawable =
    AppDrawableUtils.createTintedDrawable(this, drawableRes, null, tintColor ?: backgroundColor, 2)

/** The onboarding colours of the theme's palette. */
fun AppColors?.onboardingBackgroundColor() = ThemeColors.onboardingBackgroundColor()

/**
 * The AppColors receiver is ignored, even when null; these read ThemeColors directly.
 */
fun AppColors?.onboardingForegroundColor() = ThemeColors.onboardingForegroundColor()

fun AppColors?.transparent() = ThemeColors.transparent()
