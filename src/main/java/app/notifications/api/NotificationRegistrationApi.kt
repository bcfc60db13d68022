/*
 * Declares the Retrofit endpoint that posts a registration request body; its Call carries no
 * response content.
 */
package app.notifications.api

import retrofit2.Call
import com.solverex.app.notifications.model.NotificationRegistrationRequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface NotificationRegistrationApi {

    @POST("/api/v1/notifications/register")
    fun register(
        @Body body: NotificationRegistrationRequestBody
    ): Call<Unit>

}
