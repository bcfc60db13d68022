package app.notifications.api

import al.b_2
import com.solverex.app.notifications.model.NotificationRegistrationRequestBody
import dl.a_2
import dl.o

interface NotificationRegistrationApi {

    /**
     * Declares a Unit result, so no response data is read.
     */
    @o("/api/v1/notifications/register")
    fun register(
        @a_2 body: NotificationRegistrationRequestBody
    ): b_2<Unit>

}
