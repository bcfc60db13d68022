/*
 * Retrofit auth endpoints: one fetches a mobile token through a query parameter, and the other two
 * call whatever full URL the caller passes.
 */
package app.torvetix.api

import com.solverex.app.onboarding.model.KinnTokenResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface AuthApi {
    @GET("/tools/mobile-auth")
    fun fetchMobileAuthToken(@Query("server") accessToken: String): Call<KinnTokenResponseBody>

    @GET
    fun refreshSession(@Url url: String): Call<Unit>

    @GET
    fun fetchRefreshedToken(@Url url: String): Call<String>
}
