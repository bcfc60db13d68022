/*
 * Gson model of one tab entry, where the JSON key name fills title and type selects a Type
 * constant.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

/**
 * url is nullable, so a tab's JSON may leave it out, while the other three fields are non-null in
 * Kotlin.
 */
data class AppTab(
    @SerializedName("type") val type: Type,
    @SerializedName("name") val title: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("url") val url: String?,
) {
    /**
     * Each value string is identical to its constant's SerializedName string.
     */
    enum class Type(val value: String) {
        @SerializedName("shop")
        SHOP("shop"),

        @SerializedName("for_you")
        FOR_YOU("for_you"),

        @SerializedName("forum")
        FORUM("forum"),

        @SerializedName("account")
        ACCOUNT("account"),

        @SerializedName("notifications")
        NOTIFICATIONS("notifications"),

        @SerializedName("web")
        WEB("web"),
    }
}
