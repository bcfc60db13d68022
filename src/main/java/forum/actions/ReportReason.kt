/*
 * The declaration order is the index order ReportReasons.toRequestValue reads, so reordering the
 * constants changes which id an index sends.
 */
package forum.actions

import androidx.annotation.StringRes
import com.solverex.app.R

/**
 * The reasons offered when reporting a post, with the forum's post action type of each.
 */
enum class ReportReason(@StringRes val labelRes: Int, val postActionTypeId: String) {
    OFF_TOPIC(R.string.forum_report_reason_off_topic, "3"),
    INAPPROPRIATE(R.string.forum_report_reason_inappropriate, "4"),
    SPAM(R.string.forum_report_reason_spam, "8"),
    OTHER(R.string.forum_report_reason_other, "7")
}
