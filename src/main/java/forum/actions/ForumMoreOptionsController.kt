package forum.actions

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import api.ForumRepository
import com.solverex.app.R
import com.solverex.app.forum.model.ForumUser
import app.network.ApiUtils

/**
 * A controller for more options menu for forum topics/posts.
 * The controller is parameterized by a context that it uses to show prompts and
 * a delegate to notify activity/fragment about user-selected actions
 */
class ForumMoreOptionsController(
    val context: Context,
    val fragmentManager: FragmentManager,
    val delegate: Delegate
) {
    /**
     * Callbacks to the hosting screen. onUsernameSelected is called only after a successful block
     * response.
     */
    interface Delegate {
        fun onPostDeleted()
        fun onTopicDeleted()
        /**
         * Called after the user has been blocked on the backend
         * @param username Username of the blocked user
         */
        fun onUsernameSelected(username: String)
    }

    internal val forumApi = lazy {
        ApiUtils.createForumRetrofit(context, true)
            .create(ForumRepository::class.java)
    }

    /**
     * Passing the provider to lazy gives one scope per controller, created on the first launch.
     */
    val coroutineScope = lazy(LifecycleScopeProvider)

    /**
     * Not cancelable, so the user cannot dismiss it while a block request runs. It is built on the
     * first show.
     */
    internal val progressDialog = lazy {
        ProgressDialog(context).also {
            it.setMessage(it.context.getString(R.string.loading))
            it.setCancelable(false)
        }
    }

    /**
     * Options are added in the fixed order EDIT, DELETE, REPORT, BLOCK. The listener maps the
     * clicked index back through this same list.
     */
    fun showOptions(currentUser: ForumUser, topicAuthor: ForumUser, topicId: String) {
        // Display menu with options
        val menuOptions = ArrayList<MoreOption>()
        // Can edit/delete own topic
        if (topicAuthor.id == currentUser.id) {
            menuOptions.add(MoreOption.EDIT)
        }
        // user is topic author or is an admin
        if (topicAuthor.id == currentUser.id || currentUser.isAdmin) {
            menuOptions.add(MoreOption.DELETE)
        }
        // Can report if not own topic
        if (topicAuthor.id != currentUser.id) {
            menuOptions.add(MoreOption.REPORT)
        }

        // Can block users as long as its not yourself, not already ignored or an admin user
        // (admins cannot be blocked)
        if (topicAuthor.id != currentUser.id && currentUser.ignoredUsernames
                ?.contains(topicAuthor.username) != true && !topicAuthor.isAdmin) {
            menuOptions.add(MoreOption.BLOCK)
        }
        if (menuOptions.isEmpty()) {
            // return if no options available
            return
        }
        val builder = AlertDialog.Builder(context)
        builder.setItems(
            menuOptions.map { context.getString(it.labelRes) }.toTypedArray(),
            ForumTopicMenuListener(menuOptions, this, topicId, currentUser, topicAuthor)
        ).show()
    }

    /**
     * labelRes is resolved with context.getString each time the menu is built.
     */
    enum class MoreOption(@StringRes val labelRes: Int) {
        EDIT(R.string.edit), DELETE(R.string.delete),
        REPORT(R.string.report), BLOCK(R.string.block);

        @get:StringRes
        val titleRes: Int get() = labelRes
    }
}
