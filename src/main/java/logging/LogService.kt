/*
 * Retrofit API for a POST to /api/v2/logs, with ddsource and ddtags as query parameters and the
 * request object as its body.
 */
package logging

import retrofit2.Call
import com.solverex.app.logging.model.LogRealtimeNotificationDeliveryRequestBody
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Body

interface LogService {
    @POST("/api/v2/logs")
    fun sendLogs(
        @Query("ddsource") ddsource: String,
        @Query("ddtags") ddtags: String,
        @Body logRequest: LogRealtimeNotificationDeliveryRequestBody,
    ): Call<Unit>
}
