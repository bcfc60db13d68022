package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * title is paired with the string "name", and url may be null.
 */
data class AppTab(
    @b_2("type") val type: Type,
    @b_2("name") val title: String,
    @b_2("icon") val icon: String,
    @b_2("url") val url: String?,
) {
    /**
     * Each value string is identical to its constant's b_2 string.
     */
    enum class Type(val value: String) {
        @b_2("shop")
        SHOP("shop"),

        @b_2("for_you")
        FOR_YOU("for_you"),

        @b_2("forum")
        FORUM("forum"),

        @b_2("account")
        ACCOUNT("account"),

        @b_2("notifications")
        NOTIFICATIONS("notifications"),

        @b_2("web")
        WEB("web"),
    }
}
