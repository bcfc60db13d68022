package app.notifications.api

import al.b_2
import com.solverex.app.notifications.model.NotificationFeed
import com.solverex.app.notifications.model.NotificationFeedRequestBody
import dl.a_2
import dl.o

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
