/*
 * A fun interface, so Kotlin and Java lambdas implement it directly.
 */
package app.auth

/**
 * Told whether the customer is signed in once the sign-in sheet that was opened for it closes.
 */
fun interface AuthTarget {
    fun onSignInResult(signedIn: Boolean)
}
