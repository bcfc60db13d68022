/*
 * Gson-mapped forum post whose like state is derived from its action summaries. Its link list can
 * be filled from a topic-keyed string cache when the server sent none.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName
import forum.actions.ForumStringCache

data class ForumPost(@SerializedName("id") val id: String,
                     @SerializedName("topic_id") val topicId: String,
                     @SerializedName("user_id") val userId: String,
                     @SerializedName("name") val name: String,
                     @SerializedName("username") val username: String,
                     @SerializedName("avatar_template") val avatarTemplate: String,
                     @SerializedName("created_at") val createdAt: String,
                     @SerializedName("cooked") val body: String,
                     @SerializedName("can_delete") val canDelete: Boolean,
                     @SerializedName("admin") val isAdmin: Boolean,
                     @SerializedName("actions_summary") val actions: List<ForumPostAction>,
                     @SerializedName("link_counts") var links: List<ForumLink>?) {

    /**
     * Acts only when links is null or empty, and then only if the cache holds a value for this
     * topicId; that value becomes the sole ForumLink. Existing links are never overwritten.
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
     * Uses the first action with id 2, or 0 when no such entry exists.
     */
    fun getLikeCount() = actions.firstOrNull { it.id == 2 }?.count ?: 0

    /** isLiked() and getLikeCount() as properties. */
    @get:JvmName("isLikedProperty")
    val isLiked: Boolean get() = isLiked()

    /**
     * The JvmName overrides stop these getters from compiling to isLiked() and getLikeCount(),
     * which would clash on the JVM with the functions above.
     */
    @get:JvmName("likeCountProperty")
    val likeCount: Int get() = getLikeCount()
}
