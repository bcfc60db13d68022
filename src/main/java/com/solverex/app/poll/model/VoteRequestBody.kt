/*
 * Gson request body for a poll vote, with fields serialized as snake_case keys and the action
 * serialized as "vote" or "unvote".
 */
package com.solverex.app.poll.model

import com.google.gson.annotations.SerializedName

data class VoteRequestBody(@SerializedName("brand_id") val brandId: String,
                           @SerializedName("logged_out_customer_id") val loggedOutCustomerId: String,
                           @SerializedName("poll_option_id") val pollOptionId: String,
                           @SerializedName("action") val action: Action) {
    enum class Action {
        @SerializedName("vote")
        VOTE,
        @SerializedName("unvote")
        UNVOTE
    }
}
