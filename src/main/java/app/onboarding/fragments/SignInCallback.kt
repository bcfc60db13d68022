/*
 * Receives SignInController results for the email sign-in sheet. On success it opens the sign-up
 * dialog, but only while the fragment is still added. On failure it hides any email error and
 * shows a sign-in error chosen from the returned codes.
 */
package app.onboarding.fragments

import android.view.View
import app.bottomsheet.SignInController
import com.solverex.app.R
import graphql.AuthError
import graphql.AuthErrorCode

class SignInCallback(
    val fragment: SignInFragment
) : SignInController.Delegate {

    override fun onSignInComplete() {
        fragment.navigationController.refresh()

        if (fragment.isAdded) {
            SignUpDialog().show2(fragment.parentFragmentManager, false)
        }
    }

    override fun onItemsLoaded(errorList: List<AuthError>?) {
        fragment.navigationController.refresh()

        fragment.emailErrorText.visibility = View.GONE

        val isInvalidEmail = isInvalidEmail(errorList)
        if (isInvalidEmail) {
            fragment.signInErrorText.setErrorText(R.string.sign_in_error_text)
        } else {
            fragment.signInErrorText.setErrorText(R.string.generic_error)
        }
        fragment.signInErrorText.visibility = View.VISIBLE
    }

    /**
     * True only for a non-empty list that holds an error whose code is UNIDENTIFIED_CUSTOMER; a
     * null or empty list, or other codes, lead to the generic message.
     */
    private fun isInvalidEmail(errorList: List<AuthError>?): Boolean {
        return errorList?.isNotEmpty() != false && errorList?.any { it.get("code") == AuthErrorCode.UNIDENTIFIED_CUSTOMER } ?: false
    }
}
