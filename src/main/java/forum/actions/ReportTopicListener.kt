/*
 * The clicked index and topic id go to reportTopic inside the controller's lazily built scope, so
 * the click callback returns at once.
 */
package forum.actions

import android.content.DialogInterface
import kotlinx.coroutines.launch

/**
 * Reports the topic for the reason picked at the clicked index.
 */
class ReportTopicListener(
    private val controller: ForumMoreOptionsController,
    private val topicId: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        controller.coroutineScope.value.launch { controller.reportTopic(topicId, which) }
    }
}
