package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * errors is a list, so several messages can arrive, or none.
 */
data class ForumError(
   @field:b_2("errors") val errors: List<String>
)
