package app.network

import android.content.Context
import retrofit2.Retrofit

/** The forum's Retrofit client; requireAuthToken is ApiUtils.createForumRetrofit's flag. */
fun Context.createForumRetrofit(requireAuthToken: Boolean): Retrofit = ApiUtils.createForumRetrofit(this, requireAuthToken)
