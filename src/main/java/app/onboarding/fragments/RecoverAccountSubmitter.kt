package app.onboarding.fragments

import android.os.Bundle
import graphql.AuthApi

class RecoverAccountSubmitter(
    private val fragment: RecoverAccountFragment,
) {

    suspend fun submit() {
        fragment.navigationController.value.setLoading()

        val emailAddress = fragment.emailEditText.text.toString()
        val helper = fragment.helper.value

        val result = helper.recoverCustomer(emailAddress)
        // Refresh runs before the result is checked, so the loading state set above is cleared on
        // every path, including a null result.
        fragment.navigationController.value.refresh()

        if (result == null) {
            fragment.showAccountLookupError(emptyList<AuthApi.CustomerUserError>())
            return
        }

        val customerUserErrors = result["customerRecover"]?.get("customerUserErrors")
        if (!customerUserErrors.isNullOrEmpty()) {
            fragment.showAccountLookupError(customerUserErrors)
        } else if (fragment.isAdded) {
            val bundle = Bundle()
            bundle.putString("EMAIL_ADDRESS", emailAddress)
            val confirmationFragment =
                RecoverAccountConfirmationFragment().apply { arguments = bundle }
            confirmationFragment.show(
                fragment.parentFragmentManager,
                false,
            )
        }
    }
}
