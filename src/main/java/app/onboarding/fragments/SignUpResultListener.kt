package app.onboarding.fragments

import app.bottomsheet.SignInController
import com.shopify.buy3.Storefront

/**
 * Both outcomes refresh navigation and show the sign-up confirmation. The isAdded check skips showing
 * it after detach, when parentFragmentManager would throw.
 */
class SignUpResultListener(
    private val fragment: SignUpFragment,
) : SignInController.Listener {
    override fun onResolution() {
        fragment.navigationController.refresh()
        if (fragment.isAdded) {
            ConfirmationFragment2().show(fragment.parentFragmentManager, false)
        }
    }

    override fun onReject(errors: List<Storefront.CustomerUserError>) {
        fragment.navigationController.refresh()
        if (fragment.isAdded) {
            ConfirmationFragment2().show(fragment.parentFragmentManager, false)
        }
    }
}
