/*
 * Ids returned after publishing; both nullable, so callers must handle absence.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumPublishResponseBody(@SerializedName("id") val postId: String?,
                                    @SerializedName("topic_id") val topicId: String?)
