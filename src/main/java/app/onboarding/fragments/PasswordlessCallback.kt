/*
 * Receives SignInController results for the passwordless code screen. On success it refreshes
 * navigation and closes all registered sheets. It then either asks for a missing customer name or
 * routes onward with the same OnboardingFragment and biometric checks as
 * ConfirmationFragment2.handleBack. On failure it shows a fixed code error.
 */
package app.onboarding.fragments

import android.content.Context
import android.view.View
import app.bottomsheet.BottomSheetRegistry
import app.bottomsheet.SignInController
import app.core.RefreshRegistry
import app.device.BiometricChecker
import app.support.AppAssetUrls
import com.solverex.app.R
import graphql.AuthError

class PasswordlessCallback(
    val fragment: PasswordlessEnterCodeFragment
) : SignInController.Delegate {
    override fun onSignInComplete() {
        fragment.getNavigationController().refresh()

        BottomSheetRegistry.dismissAll()

        // True only when a name is required, the fragment is still added, and the stored first or
        // last name is null or empty; the takeIf chain yields non-null only if both checks pass.
        // For example, a stored first name with an empty last name means the name sheet is shown.
        val isMissingName =
            if (AppAssetUrls.requiresCustomerName) {
                fragment.takeIf { it.isAdded }?.takeIf {
                    it.requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE).getString("CUSTOMER_FIRST_NAME", null).isNullOrEmpty()
                            || it.requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE).getString("CUSTOMER_LAST_NAME", null).isNullOrEmpty()
                } != null
            } else {
                false
            }

        if (isMissingName) {
            EnterNameFragment().show2(fragment.parentFragmentManager, false)
        } else {
            val isProfileLoaded = fragment.activity?.supportFragmentManager?.fragments?.any { it is OnboardingFragment } == true
            if (isProfileLoaded.not()) {
                RefreshRegistry.refreshAll()
            } else {
                if (BiometricChecker(fragment.requireContext()).canAuthenticate()) {
                    fragment.getNavigationController().openWishlist()
                } else {
                    fragment.getNavigationController().dismiss()
                }
            }
        }
    }

    /**
     * The error list is not inspected; any failure shows the same passwordless code message under
     * the field.
     */
    override fun onItemsLoaded(errorList: List<AuthError>?) {
        fragment.getNavigationController().refresh()

        fragment.enterCodeErrorText.setErrorText(R.string.passwordless_enter_code_error_text)
        fragment.enterCodeErrorText.visibility = View.VISIBLE
    }
}
