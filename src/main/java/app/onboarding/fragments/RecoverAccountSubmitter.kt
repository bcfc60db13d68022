/*
 * Runs one account-recovery attempt for RecoverAccountFragment. It shows loading, passes the email
 * field's text to recoverCustomer and refreshes the navigation controller, then either shows
 * errors or opens RecoverAccountConfirmationFragment with the address.
 */
package app.onboarding.fragments

import android.os.Bundle
import graphql.AuthError

class RecoverAccountSubmitter(
    private val fragment: RecoverAccountFragment,
) {

    suspend fun submit() {
        fragment.navigationController.showLoading()

        val emailAddress = fragment.emailField.text.toString()
        val helper = fragment.helper

        val result = helper.recoverCustomer(emailAddress)
        fragment.navigationController.refresh()

        if (result == null) {
            fragment.showAccountLookupError(emptyList<AuthError>())
            return
        }

        val customerUserErrors = result.customerRecover?.customerUserErrors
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
