/*
 * Helpers for the forum. One reads WebView cookies to tell whether a forum login exists, one turns
 * post HTML into display text without images, and one wraps a file as a multipart upload part.
 */
package com.google.common.collect

import android.content.Context
import android.webkit.CookieManager
import androidx.core.text.HtmlCompat
import com.bumptech.glide.j_2
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Forum helpers: the session check, post HTML and upload parts.
 */
object n0_2 {

    /** Whether the WebView cookie store holds a forum session cookie (Discourse's "_t"). */
    @JvmStatic
    fun d(context: Context): Boolean {
        // A missing forum config, or no cookies for the forum URL, gives false.
        val config = j_2.l(context) ?: return false
        val cookies = CookieManager.getInstance().getCookie(config.discourseUrl) ?: return false
        // Each cookie is trimmed, so in "a=1; _t=x" the second entry matches.
        return cookies.split(";").any { it.trim().startsWith("_t=") }
    }

    /** A post's cooked HTML as styled text; images are left to the cover photo. */
    @JvmStatic
    fun b(html: String): CharSequence =
        HtmlCompat.fromHtml(html.replace(Regex("<img[^>]*>"), ""), HtmlCompat.FROM_HTML_MODE_COMPACT).trim()

    /** The file as the "files[]" part of an upload. */
    @JvmStatic
    fun c(file: File): List<MultipartBody.Part> =
        listOf(MultipartBody.Part.createFormData("files[]", file.name, file.asRequestBody("image/*".toMediaTypeOrNull())))
}

/** The same helpers, as the onboarding sheet names them. */
typealias n0 = n0_2
