/*
 * Runs a password reset for ResetPasswordFragment in its lifecycle scope. It shows the host's
 * loading state and sends the reset URL and the typed password as a customer reset mutation. It
 * then either shows an error or opens the confirmation sheet.
 */
package app.onboarding.fragments

import androidx.lifecycle.lifecycleScope
import app.mutation.CustomerResetMutation
import app.shopify.customer.ResetByUrlHandler
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

fun ResetPasswordFragment.resetPassword() {
    lifecycleScope.launch {
        navController.showLoading()

        val repository = customerRepository
        val url = resetPasswordUrl
        val password = passwordEditText.text.toString()
        // Bridges the callback-based enqueue into the coroutine; ResetByUrlHandler receives the
        // continuation and resumes it with the nullable mutation result.
        val resetResponse = suspendCoroutine<Storefront.Mutation?> { continuation ->
            val startTime = System.currentTimeMillis()
            repository.graphClient
                .mutateGraph(Storefront.mutation(CustomerResetMutation(url, password)))
                .enqueue(ResetByUrlHandler(repository, startTime, continuation))
        }
        // refresh runs on every outcome, before the result is examined.
        navController.refresh()

        // A null response passes no error list to showResetError, which therefore shows the
        // generic message.
        if (resetResponse == null) {
            showResetError(null)
        } else {
            val customerReset = resetResponse.customerResetByUrl
            if (customerReset?.customer == null) {
                showResetError(customerReset?.customerUserErrors)
            } else {
                // Guards against the fragment having been detached while the request was pending,
                // since parentFragmentManager throws when it is not added.
                if (isAdded) {
                    ConfirmationFragment().showSheet(parentFragmentManager, false)
                }
            }
        }
    }
}
