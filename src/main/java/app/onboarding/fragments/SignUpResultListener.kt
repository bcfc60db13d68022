package app.onboarding.fragments

import app.bottomsheet.SignInController
import com.shopify.buy3.Storefront

/**
 * Both outcomes refresh navigation and show ConfirmationFragment. The isAdded check skips showing
 * it after detach, when parentFragmentManager would throw.
 */
class SignUpResultListener(
    private val fragment: SignUpFragment,
) : SignInController.Listener {
    override fun onResolution() {
        fragment.navigationController.refresh()
        if (fragment.isAdded) {
            ConfirmationFragment().show(fragment.parentFragmentManager, animate = false)
        }
    }

    override fun onReject(errors: List<Storefront.CustomerUserError>) {
        fragment.navigationController.refresh()
        if (fragment.isAdded) {
            ConfirmationFragment().show(fragment.parentFragmentManager, animate = false)
        }
    }
}
