package app.navigation.api

import retrofit2.Call as b_2
import com.solverex.app.navigation.model.NavigationHeader
import com.solverex.app.navigation.model.NavigationHeaderRequestBody
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o

/**
 * Single endpoint that returns the navigation header for a request body.
 */
internal interface NavigationApi {

  @o("/api/v1/brand/navigation-header")
  fun requestHeader(
    @a_2 request: NavigationHeaderRequestBody
  ): b_2<NavigationHeader>
}
