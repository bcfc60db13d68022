package com.solverex.app.forum.model

import ad.b_2

/**
 * errors is a list, so several messages can arrive, or none.
 */
data class ForumError(
   @field:b_2("errors") val errors: List<String>
)
