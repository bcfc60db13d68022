/*
 * Wraps the mobile config call, returning the body on success and null on an error status; network
 * exceptions propagate to the caller.
 */
package app.torvetix.api

import com.solverex.app.common.model.MobileConfig
import retrofit2.awaitResponse

class MobileConfigRepository(
    private val api: MobileConfigApi,
) {

    suspend fun fetchMobileConfig(brandId: String, loggedOutCustomerId: String): MobileConfig? {
        val response = api.fetchMobileConfig(loggedOutCustomerId, brandId).awaitResponse()

        return if (response.isSuccessful) response.body() else null
    }
}
