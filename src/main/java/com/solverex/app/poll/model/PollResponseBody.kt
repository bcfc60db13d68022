/*
 * Gson wrapper whose one poll field is parsed into a Poll.
 */
package com.solverex.app.poll.model

import com.google.gson.annotations.SerializedName

data class PollResponseBody(
    @SerializedName("poll") val poll: Poll,
)
