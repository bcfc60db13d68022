/*
 * Extension on ForumEditAvatarFragment that replaces the forum user's avatar in two requests. It
 * first logs an attempt event and copies the picked URI to a temp file. The file is uploaded
 * through a callback bridged by suspendCoroutine, and the returned id is then sent to
 * updateAvatar. Success refreshes the view model and dismisses the screen; any other outcome shows
 * an error dialog.
 */
package app.forum.ui

import android.app.AlertDialog
import app.analytics2.EventLogger as KinnLogger
import app.network.DismissClickListener
import app.network.ResponseBodyCallback
import util2.MiscUtils
import com.google.gson.Gson
import com.solverex.app.R
import com.solverex.app.forum.model.ForumError
import com.solverex.app.forum.model.ForumUpdateAvatarRequestBody
import com.solverex.app.forum.model.ForumUploadResponseBody
import com.solverex.app.forum.model.ForumUploadType
import kotlin.coroutines.suspendCoroutine
import retrofit2.awaitResponse

/**
 * Uploads the picked avatar, sets it as the forum user's avatar and shows an error dialog when that fails.
 */
internal suspend fun ForumEditAvatarFragment.saveAvatar() {
  navigationController.showProgress()
  val context = requireContext()
  val attributes = KinnLogger.buildCommonAttributes(context)
  attributes["forum_user_id"] = viewModel.getUser().id
  KinnLogger.logAnalyticsEvent(
    context,
    "forum_edit_profile_picture_attempt",
    attributes,
  )

  val avatarId =
    try {
      // A missing URI throws at !!, and the catch below handles it like any other upload failure.
      val file = MiscUtils.copyUriToTempFile(requireContext(), avatarUri.value!!)
      val call =
        forumApi
          .uploadAvatar(com.google.common.collect.n0_2.c(file), ForumUploadType.AVATAR.value, true)
      suspendCoroutine<ForumUploadResponseBody> { call.enqueue(ResponseBodyCallback(it)) }
        .id
    } catch (e: Exception) {
      // Any failure while copying or uploading leaves avatarId null, so no update request is sent
      // and the generic error is shown.
      null
    }

  val result =
    avatarId?.let {
      forumApi
        .updateAvatar(viewModel.getUser().username, ForumUpdateAvatarRequestBody(it))
        .awaitResponse()
    }

  if (result?.isSuccessful == true) {
    viewModel.refresh()
    onDismissRequested()
  } else {
    val dialogContext = requireContext()
    val errorMessage =
      result?.errorBody()?.let { errorBody ->
        try {
          // The server's error list is joined with ", "; a body that fails to parse falls back to
          // the generic message.
          Gson().fromJson(errorBody.string(), ForumError::class.java).errors.joinToString()
        } catch (e: Exception) {
          null
        }
      }
    val message = errorMessage ?: getString(R.string.generic_error)
    AlertDialog
      .Builder(dialogContext)
      .setMessage(message)
      .setPositiveButton(android.R.string.ok, DismissClickListener())
      .show()
  }

  // This runs after both the success and the error branch.
  navigationController.refresh()
}
