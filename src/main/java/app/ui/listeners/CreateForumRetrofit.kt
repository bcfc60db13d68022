package app.ui.listeners

import android.content.Context
import app.network.ApiUtils
import retrofit2.Retrofit

/** The forum's Retrofit client; the flag is ApiUtils.createForumRetrofit's. */
fun Context.createForumRetrofit(followRedirects: Boolean): Retrofit = ApiUtils.createForumRetrofit(this, followRedirects)
