package com.solverex.app.forum.model

import ad.b_2

/**
 * Both ids are nullable, so each must be checked before use.
 */
data class ForumPublishResponseBody(@b_2("id") val postId: String?,
                                    @b_2("topic_id") val topicId: String?)
