/*
 * Gson model of a notification proposal. The id, title, body and landing path are non-null fields,
 * while segment and thumbnail URI may be null.
 */
package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName

data class NotificationProposal(
    @SerializedName("id")
    val id: String,
    @SerializedName("segment")
    val segment: String?,
    @SerializedName("title")
    val title: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("thumbnail_uri")
    val thumbnailUri: String?,
    @SerializedName("landing_path")
    val landingPath: String
)
