/*
 * Holds one forum topic that Gson builds from the JSON keys in the annotations, plus an author and
 * an image URL that are filled in afterwards. The original poster's user id comes from the posters
 * list, and initAuthor uses it to pick the matching user. initImageUrlFromCache fills a missing
 * image from a shared cache keyed by topic id.
 */
package com.solverex.app.forum.model

import forum.actions.ForumStringCache
import com.google.gson.annotations.SerializedName

data class ForumTopic(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("posters") val posters: List<ForumPoster>,
    @SerializedName("posts_count") val postCount: Int,
    @SerializedName("closed") val isDeleted: Boolean,
    @SerializedName("liked") val isLiked: Boolean,
    @SerializedName("like_count") val likeCount: Int,
    @SerializedName("image_url") var imageUrl: String?,
    var author: ForumUser
) {
    /**
     * Throws NullPointerException when no poster's description contains "Original Poster", so a
     * topic needs such a poster.
     */
    private val authorUserId: String
        get() = posters.firstOrNull { it.description.contains(DESCRIPTION_ORIGINAL_POSTER) }!!.userId

    /**
     * Throws NullPointerException when no user has the original poster's id. The local copy runs
     * the getter once rather than once per user.
     */
    fun initAuthor(users: List<ForumUser>) {
        val authorUserId = this.authorUserId
        author = users.firstOrNull { it.id == authorUserId }!!
    }

    /**
     * Keeps any URL already set and replaces only a null one with the cache entry for this topic's
     * id.
     */
    fun initImageUrlFromCache() {
        if (imageUrl == null) {
            imageUrl = ForumStringCache.cache[id]
        }
    }

    companion object {
        private const val DESCRIPTION_ORIGINAL_POSTER = "Original Poster"
    }
}
