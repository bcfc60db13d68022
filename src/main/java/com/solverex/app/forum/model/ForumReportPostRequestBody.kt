/*
 * Body for reporting a post: the post id and the action type id, both as strings.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumReportPostRequestBody(@SerializedName("id") val id: String,
                                      @SerializedName("post_action_type_id") val postActionTypeId: String)
