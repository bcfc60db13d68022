/*
 * Declares the single internal-settings call for Retrofit. The leading slash resolves the path
 * from the root of the base URL's host, dropping any path the base URL carries.
 */
package api

import com.solverex.app.internal.model.InternalSettingsAccessRequestBody
import com.solverex.app.internal.model.InternalSettingsAccessResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface InternalSettingsApi {
    /**
     * Checks the access code for the brand and answers with the levels it grants.
     */
    @POST("/api/v1/internal-settings/access")
    fun requestAccess(@Body body: InternalSettingsAccessRequestBody): Call<InternalSettingsAccessResponseBody>
}
