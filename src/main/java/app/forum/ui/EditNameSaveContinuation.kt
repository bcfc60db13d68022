/*
 * Saves the edited display name from ForumEditNameFragment as a suspending extension, so it must
 * run inside a coroutine. It shows loading, logs an attempt event, then sends the trimmed text for
 * the user's username and waits for the response. On success the view model is refreshed and
 * dismissal is requested. On failure an alert shows the server's first error.
 * navigationController.refresh() runs last in both cases.
 */
package app.forum.ui

import android.app.AlertDialog
import app.analytics2.EventLogger as KinnLogger
import retrofit2.awaitResponse
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumError
import com.solverex.app.forum.model.ForumUpdateUserRequestBody

internal suspend fun ForumEditNameFragment.save() {
        navigationController.showLoading()

        val context = requireContext()
        val eventParams = KinnLogger.defaultParams(context)
        eventParams["forum_user_id"] = viewModel.getUser().id
        KinnLogger.logEvent(context, "forum_edit_display_name_attempt", eventParams)

        // Trimming sends "  Ann " as "Ann".
        val requestBody = ForumUpdateUserRequestBody(editText.text.trim().toString())
        val response = forumApi.updateUser(viewModel.getUser().username, requestBody).awaitResponse()

        if (response.isSuccessful) {
            viewModel.refresh()
            onDismissRequested()
        } else {
            // Show the first error sent by the server, or a generic one if the body can't be parsed
            val error = response.errorBody()?.let { errorBody ->
                try {
                    // An empty errors list also yields null, so the generic message is shown.
                    Gson().fromJson(errorBody.charStream(), ForumError::class.java).errors.firstOrNull()
                } catch (e: Exception) {
                    null
                }
            } ?: getString(R.string.generic_error)
            AlertDialog.Builder(requireContext())
                    .setMessage(error)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
        }

        navigationController.refresh()
    }
