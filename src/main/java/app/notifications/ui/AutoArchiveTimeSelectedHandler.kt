/*
 * Checks a picked auto-archive time against the proposal's start time. A later time becomes the
 * view model's end timestamp, which the fragment's observer then shows. An equal or earlier time
 * shows the time-picker error alert on the main thread.
 */
package app.notifications.ui

import app.network.AlertMessageCoroutine
import com.solverex.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AutoArchiveTimeSelectedHandler(
  private val fragment: NotificationProposalFragment
) : (Long) -> Unit {

  override fun invoke(timestamp: Long) {
    // With no start time set, the current clock is the lower bound, so a pick one minute in the
    // past is rejected.
    val startTime = fragment.viewModel.startTimestamp.value ?: System.currentTimeMillis()
    when {
      timestamp > startTime -> {
        fragment.viewModel.endTimestamp.value = timestamp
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
