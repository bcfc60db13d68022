package app.onboarding.fragments

import retrofit2.awaitResponse
import com.bumptech.glide.j_2
import com.solverex.app.onboarding.model.PasswordlessSignInRequestBody
import java.io.IOException
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the request answers. No response value is returned.
 */
public suspend fun PasswordlessSignInFragment.RequestCodeCoroutine(email: String) {
    val call = this.signInApi.requestLoginEmail(requestBody = PasswordlessSignInRequestBody(j_2.g(this.requireContext()), email))
    try {
        call.awaitResponse()
    } catch (e: IOException) {
    }
}

/**
 * Suspends until the sign-up sheet's code request answers. No response value is returned.
 */
public suspend fun PasswordlessSignUpFragment.RequestCodeCoroutine(email: String) {
    val call = this.signInApi.requestLoginEmail(requestBody = PasswordlessSignInRequestBody(j_2.g(this.requireContext()), email))
    try {
        call.awaitResponse()
    } catch (e: IOException) {
    }
}
