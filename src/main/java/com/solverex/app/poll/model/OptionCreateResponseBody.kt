/*
 * Gson response body carrying only the id of the created option.
 */
package com.solverex.app.poll.model

import com.google.gson.annotations.SerializedName

data class OptionCreateResponseBody(
    @SerializedName("id") val id: String,
)
