/*
 * Sets up a forum session for a customer who already holds an access token in app preferences. The
 * sign-in fetches and stores a forum CSRF token, then makes three requests. The String each
 * request resolves with becomes the argument of the next, ending in createSession. Both API
 * clients are built lazily on first use.
 */
package forum.actions

import android.content.Context
import api.ApiService
import api.ForumRepository
import com.bumptech.glide.j_2
import app.torvetix.api.KinnApiInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import app.network.ApiUtils
import app.network.LocationHeaderCallback
import retrofit2.await
import kotlin.coroutines.suspendCoroutine

class ForumSignIn(private val context: Context) {

  private val forumApi: ForumRepository by lazy {
    ApiUtils.createForumRetrofit(context, false).create(ForumRepository::class.java)
  }

  /**
   * Redirects are not followed, so the redirect response itself reaches LocationHeaderCallback
   * instead of its target.
   */
  private val kinnSsoApi: ApiService by lazy {
    Retrofit.Builder()
      .baseUrl(j_2.m(context))
      .client(
        OkHttpClient.Builder()
          .followRedirects(false)
          .addInterceptor(KinnApiInterceptor(context, true))
          .build()
      )
      .build()
      .create(ApiService::class.java)
  }

  /**
   * A failed step ends the sign-in without a forum session.
   */
  suspend fun signIn() = try { signInChain() } catch (e: Exception) { }

  private suspend fun signInChain() {
    val tokenPreferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    // Return if customer not logged in
    tokenPreferences.getString("CUSTOMER_ACCESS_TOKEN", null) ?: return

    // set forum CSRF token
    val csrfResponse = forumApi.getCsrf().await()
    val forumCsrfToken = csrfResponse.csrf

    // The token is stored under FORUM_CSRF in the same preferences file read above, before any
    // sign-in request is sent.
    context
      .getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
      .edit()
      .putString("FORUM_CSRF", forumCsrfToken)
      .apply()

    // Forum sign in
    val forumDiscourseConnectProviderResponse = suspendCoroutine<String> { continuation ->
      forumApi.discourseConnectProvider().enqueue(LocationHeaderCallback(continuation))
    }
    val discourseSignInResponse = suspendCoroutine<String> { continuation ->
      kinnSsoApi.fetch(forumDiscourseConnectProviderResponse).enqueue(LocationHeaderCallback(continuation))
    }
    // The String from the last step is discarded because completion alone ends the chain. Any step
    // that throws is swallowed by signIn.
    suspendCoroutine<String> { continuation ->
      forumApi.createSession(discourseSignInResponse).enqueue(LocationHeaderCallback(continuation))
    }
  }
}
