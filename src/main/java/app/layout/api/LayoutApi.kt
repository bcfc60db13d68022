/*
 * Declares the Retrofit endpoint that posts a layout feed request body and returns a LayoutFeed
 * call.
 */
package app.layout.api

import com.solverex.app.layout.model.LayoutFeed
import com.solverex.app.layout.model.LayoutFeedRequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LayoutApi {
    @POST("/api/v1/brand/app-layout")
    fun fetchLayoutFeed(@Body body: LayoutFeedRequestBody): Call<LayoutFeed>
}
