/*
 * Each function reads ThemeColors on every call and keeps no value of its own.
 */
package app.theme

/** ThemeColors' colours as top-level functions, as the forum's profile sheets read them. */
fun onboardingBackgroundColor(): Int = ThemeColors.onboardingBackgroundColor()

fun onboardingForegroundColor(): Int = ThemeColors.onboardingForegroundColor()

fun transparent(): Int = ThemeColors.transparent()
