/*
 * Holds one poll choice parsed by Gson from snake_case keys, with its vote count and optional
 * thumbnail.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

/**
 * isSelected, id, title and isCustomerCreatedOption are mutable so a parsed choice can be changed
 * in place, while isCustomField has no SerializedName and is read only from a key spelled
 * isCustomField.
 */
data class PollOption(
    @SerializedName("id")
    var id: String,

    @SerializedName("title")
    var title: String,

    @SerializedName("is_selected")
    var isSelected: Boolean,

    @SerializedName("count")
    val count: Int,

    @SerializedName("thumbnail_url")
    val thumbnailUrl: String?,

    @SerializedName("is_customer_created_option")
    var isCustomerCreatedOption: Boolean?,

    var isCustomField: Boolean = false
)
