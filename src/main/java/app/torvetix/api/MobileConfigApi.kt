/*
 * Retrofit GET endpoint fetching the MobileConfig for a brand and a logged-out customer id, both
 * sent as query parameters.
 */
package app.torvetix.api

import com.solverex.app.common.model.MobileConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MobileConfigApi {
    @GET("/api/v1/customer/mobile-config")
    fun fetchMobileConfig(
        @Query("logged_out_customer_id") loggedOutCustomerId: String,
        @Query("brand_id") brandId: String,
    ): Call<MobileConfig>
}
