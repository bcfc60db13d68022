/*
 * Declares the Retrofit HTTP endpoints of the customer backend: token refresh, passwordless login
 * by email, hooks around sign-in and sign-out, multipass authentication and account deletion. Each
 * method only builds a Call, which the caller must execute or enqueue, and the methods typed
 * Call<Unit?> return no parsed body.
 */
package app.shopify.customer

import com.solverex.app.onboarding.model.KinnTokenRefreshRequestBody
import com.solverex.app.onboarding.model.KinnTokenResponseBody
import com.solverex.app.onboarding.model.PasswordlessSignInRequestBody
import com.solverex.app.onboarding.model.PasswordlessSignInResponseBody
import com.solverex.app.onboarding.model.PostSignInRequestBody
import com.solverex.app.onboarding.model.PreSignOutRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface CustomerApiService {

    @POST("/api/v1/customer/token/refresh")
    fun refreshToken(@Body tokenRefreshRequestBody: KinnTokenRefreshRequestBody): Call<KinnTokenResponseBody>

    @POST("/api/v1/passwordless/confirm-passwordless-login")
    fun confirmPasswordlessSignIn(@Body tokenRequestBody: PasswordlessSignInRequestBody): Call<PasswordlessSignInResponseBody>

    /**
     * Uses the same request body type as confirmPasswordlessSignIn.
     */
    @POST("/api/v1/passwordless/request-login-email")
    fun requestLoginEmail(@Body requestBody: PasswordlessSignInRequestBody): Call<Unit?>

    @POST("/api/v1/customer/pre-logout")
    fun preSignOut(@Body requestBody: PreSignOutRequestBody): Call<Unit?>

    @POST("/api/v1/customer/post-login")
    fun postSignIn(@Body tokenRequestBody: PostSignInRequestBody): Call<Unit?>

    /**
     * Returns the same response type as confirmPasswordlessSignIn.
     */
    @GET("/api/v1/customer/multipass-auth")
    fun multipassAuth(): Call<PasswordlessSignInResponseBody>

    /**
     * Has no body or parameters, so the account is not identified by anything passed here.
     */
    @POST("/api/v1/customer/account-deletion")
    fun deleteAccount(): Call<Unit?>
}
