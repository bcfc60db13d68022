package app.navigation.api

import al.b_2
import com.solverex.app.navigation.model.NavigationHeader
import com.solverex.app.navigation.model.NavigationHeaderRequestBody
import dl.a_2
import dl.o

/**
 * Single endpoint that returns the navigation header for a request body.
 */
internal interface NavigationApi {

  @o("/api/v1/brand/navigation-header")
  fun requestHeader(
    @a_2 request: NavigationHeaderRequestBody
  ): b_2<NavigationHeader>
}
