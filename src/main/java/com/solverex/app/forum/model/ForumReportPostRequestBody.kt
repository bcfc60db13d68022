package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * postActionTypeId is a String here, while ForumPostAction.id is an Int.
 */
data class ForumReportPostRequestBody(@b_2("id") val id: String,
                                      @b_2("post_action_type_id") val postActionTypeId: String)
