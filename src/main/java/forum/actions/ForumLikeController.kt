/*
 * Toggles the like state of a forum post through the forum API and returns the post the server
 * sends back. likePost chooses unlike when the post's isLiked flag is set and like otherwise, and
 * logs an attempt event before either request. toggleTopicLike first fetches the topic's posts,
 * then hands the first one to likePost.
 */
package forum.actions

import android.content.Context
import app.analytics2.EventLogger as AnalyticsLogger
import api.ForumRepository
import com.bumptech.glide.j_2
import com.solverex.app.forum.model.ForumConfig
import com.solverex.app.forum.model.ForumLikePostRequestBody
import com.solverex.app.forum.model.ForumPost
import com.solverex.app.forum.model.ForumTopic
import com.solverex.app.forum.model.ForumUser
import app.network.ApiUtils
import retrofit2.await

class ForumLikeController(
    private val context: Context
) {

    /**
     * Built on first access, so no Retrofit client is created until a request is actually made.
     */
    private val forumApi = lazy {
        ApiUtils.createForumRetrofit(context, true)
            .create(ForumRepository::class.java)
    }

    suspend fun likePost(
        forumUser: ForumUser,
        forumPost: ForumPost
    ): ForumPost {
        if (forumPost.isLiked) {
            val params = AnalyticsLogger.baseParams(context)
            params["forum_user_id"] = forumUser.id
            // The `!!` throws if this yields null, and that happens before the unlike request is
            // sent.
            val config: ForumConfig = j_2.l(context)!!
            params["forum_category_id"] = config.categoryId
            params["forum_topic_id"] = forumPost.topicId
            AnalyticsLogger.logEvent(context, "forum_topic_unlike_attempt", params)
            return forumApi.value.unlikePost(forumPost.id, ForumLikePostRequestBody())
                .await()
        } else {
            val params = AnalyticsLogger.baseParams(context)
            params["forum_user_id"] = forumUser.id
            val config: ForumConfig = j_2.l(context)!!
            params["forum_category_id"] = config.categoryId
            params["forum_topic_id"] = forumPost.topicId
            AnalyticsLogger.logEvent(context, "forum_topic_like_attempt", params)
            return forumApi.value.likePost(ForumLikePostRequestBody(
                forumPost.id
            )).await()
        }
    }

    suspend fun toggleTopicLike(
        forumUser: ForumUser,
        forumTopic: ForumTopic
    ): ForumPost {
        val topicDetails = forumTopic.let {
            forumApi.value.getTopicPosts(it.id, true, true)
                .await()
        }
        // Throws IndexOutOfBoundsException when the topic comes back with no posts.
        val firstPost = topicDetails.postStream.posts[0]

        return likePost(forumUser, firstPost)
    }
}
