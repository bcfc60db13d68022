/*
 * Declares the forum's HTTP endpoints for Retrofit. Each annotated method maps to a path relative
 * to the client's base URL and returns a Call that sends nothing until it is executed or awaited.
 * Sign-in uses the session calls in turn: the CSRF token, the connect provider redirect, then
 * createSession with the absolute URL from that redirect. The methods without annotations are
 * aliases that pass their arguments on to an annotated endpoint.
 */
package api

import com.solverex.app.forum.model.ForumBlockUserRequestBody
import com.solverex.app.forum.model.ForumCategory
import com.solverex.app.forum.model.ForumCsrf
import com.solverex.app.forum.model.ForumCurrentUserResponseBody
import com.solverex.app.forum.model.ForumEditPostRequestBody
import com.solverex.app.forum.model.ForumEditTopicRequestBody
import com.solverex.app.forum.model.ForumLikePostRequestBody
import com.solverex.app.forum.model.ForumPost
import com.solverex.app.forum.model.ForumPostStreamResponseBody
import com.solverex.app.forum.model.ForumPublishRequestBody
import com.solverex.app.forum.model.ForumPublishResponseBody
import com.solverex.app.forum.model.ForumReportPostRequestBody
import com.solverex.app.forum.model.ForumUpdateAvatarRequestBody
import com.solverex.app.forum.model.ForumUpdateUserRequestBody
import com.solverex.app.forum.model.ForumUploadResponseBody
import com.solverex.app.forum.model.ForumUserResponseBody
import com.google.common.collect.n0_2
import java.io.File
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The Discourse forum's API, on the forum config's discourseUrl.
 */
interface ForumRepository {
    /**
     * Fetches the CSRF token of the current session.
     */
    @GET("session/csrf")
    fun getCsrf(): Call<ForumCsrf>

    /** Answers with a redirect to the DiscourseConnect provider. */
    @GET("session/sso")
    fun discourseConnectProvider(): Call<ResponseBody>

    /** Opens the forum session from the provider's signed redirect. */
    @GET
    fun createSession(@Url url: String): Call<ResponseBody>

    /**
     * Answers with the signed-in user of this session, of which ForumRemoteDataSource reads only
     * the username.
     */
    @GET("session/current.json")
    fun getCurrentUser(): Call<ForumCurrentUserResponseBody>

    /**
     * Retrofit URL-encodes the username into the path segment.
     */
    @GET("u/{username}.json")
    fun getUser(@Path("username") username: String): Call<ForumUserResponseBody>

    /**
     * page is sent as a query value; ForumTopicsRepository starts at 0 and adds one for each page
     * it has loaded.
     */
    @GET("c/{categoryId}.json")
    fun getCategory(@Path("categoryId") categoryId: String, @Query("page") page: Int): Call<ForumCategory>

    /**
     * Both flags go out as true or false query values, and ForumTopicRepository passes true for
     * both on a first load.
     */
    @GET("t/{topicId}.json")
    fun getTopic(
        @Path("topicId") topicId: String,
        @Query("track_visit") trackVisit: Boolean,
        @Query("forceLoad") forceLoad: Boolean
    ): Call<ForumPostStreamResponseBody>

    /** getTopic, as liking a topic names it. */
    fun getTopicPosts(topicId: String, trackVisit: Boolean, forceLoad: Boolean): Call<ForumPostStreamResponseBody> =
        getTopic(topicId, trackVisit, forceLoad)

    /** The posts of a topic with the given ids, in the order of the topic's stream. */
    @GET("t/{topicId}/posts.json")
    fun getPosts(
        @Path("topicId") topicId: String,
        @Query("post_ids[]") postIds: List<String>
    ): Call<ForumPostStreamResponseBody>

    /**
     * Sends a new post, or a new topic, as described by the request body.
     */
    @POST("posts.json")
    fun publish(@Body body: ForumPublishRequestBody): Call<ForumPublishResponseBody>

    @PUT("posts/{postId}.json")
    fun updatePost(@Path("postId") postId: String, @Body body: ForumEditPostRequestBody): Call<ResponseBody>

    /**
     * The id follows a fixed "-" segment in the path, so only the topic id is needed.
     */
    @PUT("t/-/{topicId}.json")
    fun updateTopic(@Path("topicId") topicId: String, @Body body: ForumEditTopicRequestBody): Call<ResponseBody>

    /**
     * Deletes one post by its id.
     */
    @DELETE("posts/{postId}.json")
    fun deletePost(@Path("postId") postId: String): Call<ResponseBody>

    @DELETE("t/{topicId}.json")
    fun deleteTopic(@Path("topicId") topicId: String): Call<ResponseBody>

    /**
     * likePost and reportPost post to the same endpoint, and only their body types tell them
     * apart.
     */
    @POST("post_actions.json")
    fun likePost(@Body body: ForumLikePostRequestBody): Call<ForumPost>

    @HTTP(method = "DELETE", path = "post_actions/{postId}.json", hasBody = true)
    fun unlikePost(@Path("postId") postId: String, @Body body: ForumLikePostRequestBody): Call<ForumPost>

    @POST("post_actions.json")
    fun reportPost(@Body body: ForumReportPostRequestBody): Call<ResponseBody>

    /**
     * Sends the notification level for the named user in the request body.
     */
    @PUT("u/{username}/notification_level.json")
    fun blockUser(@Path("username") username: String, @Body body: ForumBlockUserRequestBody): Call<ResponseBody>

    /**
     * Sends changed profile fields for the named user in a PUT request.
     */
    @PUT("u/{username}.json")
    fun updateUser(@Path("username") username: String, @Body body: ForumUpdateUserRequestBody): Call<ResponseBody>

    @PUT("u/{username}/preferences/avatar/pick.json")
    fun updateAvatar(@Path("username") username: String, @Body body: ForumUpdateAvatarRequestBody): Call<ResponseBody>

    /**
     * Each Part becomes one part of the multipart request, while type and synchronous travel as
     * query values.
     */
    @Multipart
    @POST("uploads.json")
    fun uploadFiles(
        @Part files: List<MultipartBody.Part>,
        @Query("type") type: String,
        @Query("synchronous") synchronous: Boolean
    ): Call<ForumUploadResponseBody>

    /** uploadFiles for an avatar, as the avatar sheet names it. */
    fun uploadAvatar(files: List<MultipartBody.Part>, type: String, synchronous: Boolean): Call<ForumUploadResponseBody> =
        uploadFiles(files, type, synchronous)

    /** uploadFiles for files on disk, as the edit composer names it. */
    fun uploadImage(filePaths: List<File>, type: String, pub: Boolean): Call<ForumUploadResponseBody> =
        uploadFiles(filePaths.flatMap { n0_2.c(it) }, type, pub)
}
