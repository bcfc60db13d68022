package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both ids are nullable, so each must be checked before use.
 */
data class ForumPublishResponseBody(@b_2("id") val postId: String?,
                                    @b_2("topic_id") val topicId: String?)
