/*
 * Retrofit GET endpoint loading an AppConfig, with the brand id filled into the path.
 */
package app.torvetix.api

import com.solverex.app.common.model.AppConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface AppConfigApi {
    @GET("/api/v1/brand/config/{brand_id}")
    fun fetchBrandConfig(@Path("brand_id") brandId: String): Call<AppConfig>
}
