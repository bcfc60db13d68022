/*
 * Sends the entered access code, together with the value from j_2.g(context), to the internal
 * settings API. When the response grants at least one access level, it opens
 * InternalSettingsFragment with the level names as arguments.
 */
package app.internal.settings

import android.os.Bundle
import android.widget.EditText
import api.InternalSettingsApi
import retrofit2.await
import app.network.ApiUtils
import app.settings.InternalSettingsFragment
import com.bumptech.glide.j_2
import com.solverex.app.internal.model.InternalSettingsAccessRequestBody

internal suspend fun InternalSettingsButtonBinder.requestSettingsAccess(accessCodeInput: EditText) {
  val internalSettingsApi =
    ApiUtils.createDefaultApiClient(context, true).create(InternalSettingsApi::class.java)

  val internalSettingsAccessRequest =
    InternalSettingsAccessRequestBody(j_2.g(context), accessCodeInput.text.toString())

  val response =
    internalSettingsApi.requestAccess(internalSettingsAccessRequest).await()

  val accessLevels = response.accessLevels

  // An empty list of access levels ends the call without showing anything.
  if (accessLevels.isNotEmpty()) {
    val internalSettingsBottomSheet = InternalSettingsFragment()
    internalSettingsBottomSheet.setArguments(
      Bundle().apply {
        // Stores only the level names, so two granted levels become a two-entry list under this
        // key.
        putStringArrayList("INTERNAL_SETTING_ACCESS_LEVELS", ArrayList(accessLevels.map { it.name }))
      },
    )

    internalSettingsBottomSheet.show(hostFragment.childFragmentManager, false)
  }
}
