package app.notifications.api

import retrofit2.Call as b_2
import com.solverex.app.notifications.model.NotificationFeed
import com.solverex.app.notifications.model.NotificationFeedRequestBody
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o

interface NotificationFeedApi {

    /**
     * A body whose paginationToken is null starts the feed; the repository then replaces, not
     * appends.
     */
    @o("/api/v1/notifications/feed")
    fun fetchFeed(
        @a_2 body: NotificationFeedRequestBody
    ): b_2<NotificationFeed>

}
