/*
 * Checks a picked send time: it must be in the future and before any set auto-archive time. A
 * valid pick becomes the view model's start timestamp; any other pick shows the time-picker error
 * alert on the main thread.
 */
package app.notifications.ui

import app.network.AlertMessageCoroutine
import com.solverex.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SendTimeSelectedHandler(
  private val fragment: NotificationProposalFragment
) : (Long) -> Unit {

  override fun invoke(timestamp: Long) {
    // With no archive time set, Long.MAX_VALUE removes the upper bound, so only the future check
    // applies.
    val endTime = fragment.viewModel.endTimestamp.value ?: Long.MAX_VALUE
    when {
      timestamp > System.currentTimeMillis() && timestamp < endTime -> {
        fragment.viewModel.startTimestamp.value = timestamp
      }

      else -> {
        val context = fragment.requireContext()
        CoroutineScope(Dispatchers.Main).launch {
          AlertMessageCoroutine(
            context, R.string.notification_proposal_time_picker_error).show()
        }
      }
    }
  }
}
