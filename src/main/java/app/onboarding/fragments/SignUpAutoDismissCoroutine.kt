package app.onboarding.fragments

import app.network.ApiCalls
import com.bumptech.glide.j_2
import com.solverex.app.onboarding.model.PasswordlessSignInRequestBody
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until ApiCalls.enqueue resumes the continuation. No response value is returned.
 */
public suspend fun PasswordlessSignInFragment.RequestCodeCoroutine(email: String) {
    val call = this.signInApi.requestLoginEmail(body = PasswordlessSignInRequestBody(j_2.g(this.requireContext()), email))
    suspendCoroutine<Unit> { continuation -> ApiCalls.enqueue(continuation, call) }
}
