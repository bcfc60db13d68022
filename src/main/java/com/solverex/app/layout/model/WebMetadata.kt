/*
 * Pairs a URL with optional JavaScript text, where a null webViewJavascript means no script is
 * given.
 */
package com.solverex.app.layout.model

data class WebMetadata(
    val url: String,

    val webViewJavascript: String?
)
