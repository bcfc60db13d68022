/*
 * Builds the Retrofit clients the app's network calls go through and refreshes the stored tokens.
 * createApiClient sets up Gson with the AppViewType and LayoutType deserializers, plus an optional
 * polymorphic adapter, and attaches LogDeliveryInterceptor and KinnApiInterceptor with 30-second
 * timeouts; createDefaultApiClient and createLayoutApi both build on it. createForumRetrofit
 * builds a separate client whose cookies live in the WebView CookieManager: its jar writes
 * response cookies there, and an interceptor reads them back into a Cookie header along with a
 * stored CSRF token. tryRefreshKinnTokens turns the callback-based refresh call into a suspend
 * call and stores the new tokens.
 */
package app.network

import android.content.Context
import android.webkit.CookieManager
import app.torvetix.api.KinnApiInterceptor
import app.layout.api.LayoutApi
import logging.LogDeliveryInterceptor
import app.session.saveAccessToken
import app.session.saveRefreshToken
import app.shopify.customer.CustomerApiService
import com.bumptech.glide.j_2
import com.google.gson.GsonBuilder
import com.solverex.app.common.model.AppViewType
import com.solverex.app.layout.model.LayoutItem
import com.solverex.app.layout.model.LayoutItemLoyalty
import com.solverex.app.layout.model.LayoutType
import com.solverex.app.onboarding.model.KinnTokenRefreshRequestBody
import com.solverex.app.onboarding.model.KinnTokenResponseBody
import graphql.GraphClient
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiUtils {
  /**
   * Passes null, so only the AppViewType and LayoutType deserializers are registered and no
   * adapter factory is added.
   */
  fun createDefaultApiClient(context: Context, isLiveDomain: Boolean): Retrofit {
    return createApiClient(context, isLiveDomain, null)
  }

  fun createApiClient(
    context: Context,
    isLiveDomain: Boolean,
    layoutItemTypeAdapter: PolymorphicTypeAdapter<Any>?
  ): Retrofit {
    val jsonParserBuilder = GsonBuilder()
    jsonParserBuilder.registerTypeAdapter(
      AppViewType::class.java,
      AppViewType.Companion.Deserializer()
    )
    jsonParserBuilder.registerTypeAdapter(
      LayoutType::class.java,
      LayoutType.Companion.Deserializer()
    )
    // When given, the adapter is registered as a factory, so Gson asks it first for any type it
    // claims.
    if (layoutItemTypeAdapter != null) {
      jsonParserBuilder.registerTypeAdapterFactory(layoutItemTypeAdapter)
    }
    val apiBuilder = Retrofit.Builder()
    // Retrofit.Builder.baseUrl throws IllegalArgumentException when the URL's path does not end in
    // "/".
    apiBuilder.baseUrl(j_2.m(context))
    apiBuilder.addConverterFactory(GsonConverterFactory.create(jsonParserBuilder.create()))
    val clientBuilder = OkHttpClient.Builder()
    // OkHttp runs application interceptors in the order they are added, so LogDeliveryInterceptor
    // runs before KinnApiInterceptor on each request.
    clientBuilder.addInterceptor(LogDeliveryInterceptor(context))
    clientBuilder.addInterceptor(KinnApiInterceptor(context, isLiveDomain))
    clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
    clientBuilder.readTimeout(30, TimeUnit.SECONDS)
    clientBuilder.writeTimeout(30, TimeUnit.SECONDS)
    apiBuilder.client(clientBuilder.build())
    return apiBuilder.build()
  }

  fun createForumRetrofit(context: Context, followRedirects: Boolean): Retrofit {
    val builder = Retrofit.Builder()
    // The !! throws NullPointerException if j_2.l returns null; the same call is repeated on each
    // cookie save and each request.
    builder.baseUrl(j_2.l(context)!!.discourseUrl)
    val jsonParser = GsonBuilder().create()
    builder.addConverterFactory(GsonConverterFactory.create(jsonParser))
    val clientBuilder = OkHttpClient.Builder()
    clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
    clientBuilder.readTimeout(30, TimeUnit.SECONDS)
    clientBuilder.writeTimeout(30, TimeUnit.SECONDS)
    // The forum sign-in reads each redirect's Location itself, so it turns redirects off.
    clientBuilder.followRedirects(followRedirects)
    clientBuilder.followSslRedirects(followRedirects)
    // Every response cookie is stored under the forum URL, not under the response's url.
    // loadForRequest returns nothing, so OkHttp adds no cookies from the jar;
    // forumHeaderInterceptor adds them instead.
    val forumCookieJar = object : CookieJar {
      override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val cookieManager = CookieManager.getInstance()
        for (cookie: Cookie in cookies) {
          cookieManager.setCookie(j_2.l(context)!!.discourseUrl, cookie.toString())
        }
        // flush writes the cookies to persistent storage so they outlive the process.
        cookieManager.flush()
      }

      override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return emptyList<Cookie>()
      }
    }
    clientBuilder.cookieJar(forumCookieJar)
    clientBuilder.addInterceptor(LogDeliveryInterceptor(context))
    // Each header is added only when its value is non-null, so a first request with no cookies and
    // no stored token goes out without either header.
    val forumHeaderInterceptor = Interceptor { chain ->
      val request: Request = chain.request()
      val requestBuilder: Request.Builder = request.newBuilder()
      val cookies: String? = CookieManager.getInstance().getCookie(j_2.l(context)!!.discourseUrl)
      if (cookies != null) {
        requestBuilder.addHeader("Cookie", cookies)
      }
      // The token is read on every request, so a token saved later applies to the next call
      // without rebuilding the client.
      val csrfToken: String? = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        .getString("FORUM_CSRF", null)
      if (csrfToken != null) {
        requestBuilder.addHeader("X-Csrf-Token", csrfToken)
      }
      chain.proceed(requestBuilder.build())
    }
    clientBuilder.addInterceptor(forumHeaderInterceptor)
    builder.client(clientBuilder.build())
    return builder.build()
  }

  /**
   * Returns true only when a stored refresh token exists, the call succeeds, and the body holds
   * both tokens. With no stored refresh token it returns false before any network call.
   */
  suspend fun tryRefreshKinnTokens(context: Context): Boolean {
    val refreshToken: String? =
      context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        .getString("KINN_REFRESH_TOKEN", null)
    if (refreshToken == null) {
      return false
    }
    val apiClient: Retrofit = createDefaultApiClient(context, false)
    val tokenApi: CustomerApiService = apiClient.create(CustomerApiService::class.java)
    val tokenResponse: Call<KinnTokenResponseBody> = tokenApi.refreshToken(
      KinnTokenRefreshRequestBody(j_2.g(context), refreshToken)
    )
    // ResponseForwardingCallback always resumes normally, turning a transport failure into a 400
    // response, so a network error here ends in the isSuccessful check instead of an exception.
    val response: Response<KinnTokenResponseBody> = suspendCoroutine { continuation ->
      tokenResponse.enqueue(ResponseForwardingCallback(continuation))
    }
    if (!response.isSuccessful()) {
      return false
    }
    val accessToken: String? = response.body()?.accessToken
    if (accessToken == null) {
      return false
    }
    // The access token is saved before the new refresh token is checked. A body with an access
    // token but no refresh token therefore stores the access token and still returns false.
    context.saveAccessToken(accessToken)
    val newRefreshToken: String? = response.body()?.refreshToken
    if (newRefreshToken == null) {
      return false
    }
    context.saveRefreshToken(newRefreshToken)
    return true
  }

  /**
   * Registers LayoutItemLoyalty under the "loyalty" label and LayoutItem as the fallback subtype.
   * It then builds a client with isLiveDomain set to true.
   */
  fun createLayoutApi(context: Context): LayoutApi {
    val layoutItemTypeAdapter = PolymorphicTypeAdapter<Any>()
    if (layoutItemTypeAdapter.subtypeToLabel.containsKey(LayoutItemLoyalty::class.java) ||
      layoutItemTypeAdapter.labelToSubtype.containsKey(LAYOUT_ITEM_TYPE_LOYALTY)
    ) {
      throw IllegalArgumentException("types and labels must be unique")
    }
    // Both maps are updated together so that lookup by label and lookup by class agree.
    layoutItemTypeAdapter.labelToSubtype[LAYOUT_ITEM_TYPE_LOYALTY] = LayoutItemLoyalty::class.java
    layoutItemTypeAdapter.subtypeToLabel[LayoutItemLoyalty::class.java] = LAYOUT_ITEM_TYPE_LOYALTY
    // LayoutItem is used for any label that has no registered subtype
    if (layoutItemTypeAdapter.subtypeToLabel.containsKey(LayoutItem::class.java)) {
      throw IllegalArgumentException("types must be unique")
    }
    layoutItemTypeAdapter.defaultSubtype = LayoutItem::class.java
    return createApiClient(context, true, layoutItemTypeAdapter).create(LayoutApi::class.java)
  }

  fun createStorefrontClient(context: Context): GraphClient {
    return GraphClient.build(
      context,
      j_2.a(context).storeIntegration.storefrontApiDomain,
      j_2.a(context).storeIntegration.apiKey
    )
  }

  /**
   * Label that createLayoutApi maps to LayoutItemLoyalty in both directions.
   */
  private const val LAYOUT_ITEM_TYPE_LOYALTY: String = "loyalty"

}
