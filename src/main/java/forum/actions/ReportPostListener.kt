/*
 * The clicked item's index is passed unchanged as the reason, so the dialog's items must follow
 * the order the controller expects.
 */
package forum.actions

import android.content.DialogInterface
import com.solverex.app.forum.model.ForumPost
import kotlinx.coroutines.launch

/**
 * Reports the post for the reason picked at the clicked index.
 */
class ReportPostListener(
    private val controller: ForumMoreOptionsController,
    private val post: ForumPost
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Launching returns at once, so the click callback does not wait for the report to be
        // sent.
        controller.coroutineScope.value.launch { controller.reportPost(post, which) }
    }
}
