/*
 * Declares the Retrofit endpoint that posts a feed request body and returns a Call that yields the
 * notification feed.
 */
package app.notifications.api

import retrofit2.Call
import com.solverex.app.notifications.model.NotificationFeed
import com.solverex.app.notifications.model.NotificationFeedRequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface NotificationFeedApi {

    @POST("/api/v1/notifications/feed")
    fun fetchFeed(
        @Body body: NotificationFeedRequestBody
    ): Call<NotificationFeed>

}
