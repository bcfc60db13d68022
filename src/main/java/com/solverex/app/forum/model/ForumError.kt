/*
 * Gson-mapped error payload whose errors key holds a list of message strings.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumError(
   @field:SerializedName("errors") val errors: List<String>
)
