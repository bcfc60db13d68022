/*
 * Declares the Retrofit call that posts a navigation header request body and returns a Call for
 * the header; nothing is sent until the Call runs.
 */
package app.navigation.api

import retrofit2.Call
import com.solverex.app.navigation.model.NavigationHeader
import com.solverex.app.navigation.model.NavigationHeaderRequestBody
import retrofit2.http.Body
import retrofit2.http.POST

internal interface NavigationApi {

  @POST("/api/v1/brand/navigation-header")
  fun requestHeader(
    @Body request: NavigationHeaderRequestBody
  ): Call<NavigationHeader>
}
