/*
 * Retrofit service with one GET to any caller-given URL, returning the unparsed response body.
 */
package api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiService {
    @GET
    fun fetch(@Url path: String): Call<ResponseBody>
}
