package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2
import forum.actions.ForumStringCache

data class ForumPost(@b_2("id") val id: String,
                     @b_2("topic_id") val topicId: String,
                     @b_2("user_id") val userId: String,
                     @b_2("name") val name: String,
                     @b_2("username") val username: String,
                     @b_2("avatar_template") val avatarTemplate: String,
                     @b_2("created_at") val createdAt: String,
                     @b_2("cooked") val body: String,
                     @b_2("can_delete") val canDelete: Boolean,
                     @b_2("admin") val isAdmin: Boolean,
                     @b_2("actions_summary") val actions: List<ForumPostAction>,
                     @b_2("link_counts") var links: List<ForumLink>?) {

    /**
     * Fills links only when none came with the post, so existing links always win. A cache miss
     * leaves links untouched, even when null.
     */
    fun initImageUrlFromCache() {
        if (links.isNullOrEmpty()) {
            val imageUri = ForumStringCache.cache.get(topicId)
            imageUri?.let {
                links = listOf(ForumLink(it))
            }
        }
    }

    // Action type 2 is the like action.
    fun isLiked() = actions.firstOrNull { it.id == 2 }?.acted ?: false

    /**
     * Returns 0 when no action with id 2 is present, just as isLiked falls back to false.
     */
    fun getLikeCount() = actions.firstOrNull { it.id == 2 }?.count ?: 0

    /** isLiked() and getLikeCount() as properties. */
    @get:JvmName("isLikedProperty")
    val isLiked: Boolean get() = isLiked()

    @get:JvmName("likeCountProperty")
    val likeCount: Int get() = getLikeCount()
}
