package logging

import retrofit2.Call as b_2
import com.solverex.app.logging.model.LogRealtimeNotificationDeliveryRequestBody
import retrofit2.http.POST as o
import retrofit2.http.Query as t_2
import kotlin.Unit as m_2
import retrofit2.http.Body as a_2

interface LogService {
    /**
     * Sends one log request body to /api/v2/logs with ddsource and ddtags attached.
     */
    @o("/api/v2/logs")
    fun sendLogs(
        @t_2("ddsource") ddsource: String,
        @t_2("ddtags") ddtags: String,
        @a_2 logRequest: LogRealtimeNotificationDeliveryRequestBody,
    ): b_2<m_2>
}
