/*
 * Makes two calls in order: the current session user gives the username, then the user endpoint
 * for that name gives the full ForumUser.
 */
package api

import com.solverex.app.forum.model.ForumUser
import retrofit2.await

/**
 * The signed-in forum user, with the usernames they ignore.
 */
class ForumRemoteDataSource(private val api: ForumRepository) {

    suspend fun fetchUser(): ForumUser {
        val username = api.getCurrentUser().await().user.username
        return api.getUser(username).await().user
    }
}
