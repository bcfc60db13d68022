package app.notifications.api

import retrofit2.Call as b_2
import com.solverex.app.notifications.model.NotificationRegistrationRequestBody
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o

interface NotificationRegistrationApi {

    /**
     * Declares a Unit result, so no response data is read.
     */
    @o("/api/v1/notifications/register")
    fun register(
        @a_2 body: NotificationRegistrationRequestBody
    ): b_2<Unit>

}
