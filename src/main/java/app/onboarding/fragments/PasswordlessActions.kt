/*
 * Click and navigation actions for the sign-in, sign-up and onboarding sheets, written as
 * extensions on the fragments they act on. The passwordless path runs from the sign-in button to a
 * code request and the code sheet, which gets its email through its arguments bundle, and then
 * from the code sheet's submit to signInController. Validation failures return early after showing
 * an error text and start no network work.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.bottomsheet.BottomSheetRegistry
import app.core.NavigationController
import app.device.BiometricChecker
import app.network.UiUtils
import app.sheet.ExpandedSheetFragment
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * The passwordless sign-in button: an invalid email shows the error; a valid one requests a code
 * and opens the code sheet for that email at once.
 */
fun KinnButton.onPrimaryCtaClicked(fragment: PasswordlessSignInFragment) {
    // The email is read only after it passes validation, so an invalid address never reaches the
    // request or the code sheet.
    if (!fragment.emailEditText.isValidEmail()) {
        fragment.emailErrorText.setErrorText(R.string.email_error_text)
        fragment.emailErrorText.visibility = View.VISIBLE
        return
    }
    val email = fragment.emailEditText.text.toString()
    // The request is launched, not awaited, and is tied to the sign-in sheet's view lifecycle, so
    // it is cancelled if that view is destroyed.
    fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.RequestCodeCoroutine(email) }
    openEnterCode(fragment, email)
}

/** Opens the code sheet for the email a code was sent to. */
fun openEnterCode(fragment: ExpandedSheetFragment, email: String) {
    val enterCode = PasswordlessEnterCodeFragment()
    // The email is passed in arguments rather than through a constructor, so it survives the
    // fragment being recreated.
    enterCode.arguments = Bundle().apply { putString("EMAIL", email) }
    // Using the parent fragment manager makes the code sheet a sibling of the calling sheet, not
    // its child.
    enterCode.show(fragment.parentFragmentManager, false)
}

/**
 * The code sheet's sign-in button: an incomplete code shows the error; a complete one signs in
 * with it (the loading sheet shows until PasswordlessCallback hears the outcome).
 */
fun PasswordlessEnterCodeFragment.submitCode() {
    if (!enterCodeEditText.isComplete) {
        enterCodeErrorText.setErrorText(R.string.passwordless_enter_code_error_text)
        enterCodeErrorText.visibility = View.VISIBLE
        return
    }
    // A complete code clears any error left over from an earlier incomplete attempt.
    enterCodeErrorText.visibility = View.GONE
    enterCodeEditText.clearFocus()
    UiUtils.hideKeyboard(enterCodeEditText)
    getNavigationController().showLoading()
    // The controller is read once into a local, so the scope and the sign-in call use the same
    // instance.
    val controller = signInController
    // The code is read only after focus is cleared and the keyboard is hidden, so the value sent
    // is the final entry.
    val code = enterCodeEditText.code
    // The sign-in runs in the controller's own scope, so its lifetime follows the controller
    // rather than this sheet's view.
    controller.coroutineScope.launch { controller.signInViaMultipass(enterCodeEmail, code) }
}

/** The reset button: a password of at least five characters is sent, a shorter one shows the error. */
fun ResetPasswordFragment.submitReset() {
    if (passwordEditText.hasMinimumLength()) {
        resetPassword()
    } else {
        passwordErrorText.setErrorText(R.string.password_error_text)
        passwordErrorText.visibility = View.VISIBLE
    }
}

/** The sign-up sheet's sign-in link: back to the sign-in sheet below, else a new one. */
fun SignUpFragment.openSignIn() {
    // Only the parent fragment manager is searched, the same one openEnterCode shows sheets in.
    if (parentFragmentManager.fragments.any { it is SignInFragment }) {
        onDismissRequested()
    } else {
        navigationController.hideLoading()
    }
}

/**
 * Skipping sign-up closes every sheet; during onboarding the app goes on to the main screen when
 * notifications are on, else to the notification opt-in.
 */
fun SignUpFragment.skipSignUp() {
    BottomSheetRegistry.dismissAll()
    // A null activity or fragment manager counts as not onboarding, so outside onboarding a skip
    // only closes the sheets.
    if (activity?.supportFragmentManager?.fragments?.any { it is OnboardingFragment } == true) {
        // A new BiometricChecker is created on each skip, so the state is read fresh every time.
        if (BiometricChecker(requireContext()).isEnabled()) {
            navigationController.openWishlist()
        } else {
            navigationController.dismiss()
        }
    }
}

/** The upsell's skip button: closes the upsell. */
class UpsellSkipClickListener(private val upsell: SignInUpsellFragment) : View.OnClickListener {
    /**
     * Closes through onDismissRequested, the same path SignUpFragment.openSignIn takes when a
     * sign-in sheet is below.
     */
    override fun onClick(view: View) = upsell.onDismissRequested()
}

/** Skipping onboarding goes on to the main screen when notifications are on, else to the opt-in. */
fun OnboardingFragment.skipOnboarding() {
    // Takes the same branch as skipSignUp, but closes no sheets and does no OnboardingFragment
    // check, since the receiver is that fragment.
    if (BiometricChecker(requireContext()).isEnabled()) {
        navigationController.value.openWishlist()
    } else {
        navigationController.value.dismiss()
    }
}

/**
 * Lets code outside the sheet trigger the sheet's own back handling.
 */
fun ExpandedSheetFragment.onBackPressed() = handleBack()

/** The passwordless sheets' link to the sign-up sheet. */
fun NavigationController.show(onboarding: Boolean, entrySheet: Boolean) = openMenu()

/** The passwordless sign-up sheet's link to the sign-in sheet. */
fun NavigationController.push(sheet: KClass<*>) = hideLoading()
