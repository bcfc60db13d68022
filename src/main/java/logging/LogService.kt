package logging

import al.b_2
import com.solverex.app.logging.model.LogRealtimeNotificationDeliveryRequestBody
import dl.o
import dl.t_2
import runtime.m_2

interface LogService {
    /**
     * Sends one log request body to /api/v2/logs with ddsource and ddtags attached.
     */
    @o("/api/v2/logs")
    fun sendLogs(
        @t_2("ddsource") ddsource: String,
        @t_2("ddtags") ddtags: String,
        @dl.a_2 logRequest: LogRealtimeNotificationDeliveryRequestBody,
    ): b_2<m_2>
}
