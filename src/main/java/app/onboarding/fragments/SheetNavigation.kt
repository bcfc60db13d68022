package app.onboarding.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.NavigationController
import app.network.UiUtils
import app.sheet.ExpandedSheetFragment
import app.theme.ThemeColors

/** The sign-in sheets' names for the screens they open next. */
typealias SignUpDialog = SignInConfirmationFragment

typealias EnterNameFragment = PasswordlessNameFragment

typealias SignUpConfirmationFragment = ConfirmationFragment2

/** Shows the loading sheet. */
fun NavigationController.showLoading() = setBadgeCounts()

/** The sheet that mails a password reset link. */
fun NavigationController.showRecoverAccount(): ExpandedSheetFragment? = RecoverAccountFragment()

/** The sign-up sheet, opened from the email and password sign-in sheet. */
fun NavigationController.showSignUp(): ExpandedSheetFragment? = SignUpFragment()

fun ExpandedSheetFragment.show2(fragmentManager: FragmentManager, reload: Boolean) = show(fragmentManager, reload)

fun ExpandedSheetFragment.showSheet(fragmentManager: FragmentManager, reload: Boolean) = show(fragmentManager, reload)

fun Fragment.hideKeyboard() = UiUtils.hideKeyboard(requireView())

/** The theme's colours, as the sheets read them. */
val ThemeColors.colors: ThemeColors get() = this
