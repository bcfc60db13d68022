package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * ForumPost reads the entry with id 2 as the like action.
 */
data class ForumPostAction(@b_2("id") val id: Int,
                           @b_2("count") val count: Int,
                           @b_2("acted") val acted: Boolean)
