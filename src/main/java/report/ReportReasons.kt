/*
 * For example, index 2 gives SPAM's "8"; an index outside 0 to 3 throws.
 */
package report

import forum.actions.ReportReason

object ReportReasons {
    /** The forum's post action type for the reason at this index of ReportReason. */
    fun toRequestValue(reason: Int): String = ReportReason.values()[reason].postActionTypeId
}
