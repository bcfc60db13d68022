/*
 * Records the attempt time in shared preferences and logs an analytics event. It then requests and
 * launches the Play in-app review flow, and any exception is swallowed.
 */
package app.network

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.analytics2.EventLogger
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.tasks.await

suspend fun showAppReviewUpsell(activity: FragmentActivity) {
    try {
        // The timestamp is written before the review request, so it is recorded even when the flow
        // later fails.
        activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putLong(
            "LAST_APP_REVIEW_UPSELL_IMPRESSION_TIMESTAMP", System.currentTimeMillis()
        ).apply()
        EventLogger.logAnalyticsEvent(
            activity,
            "app_review_upsell_attempt",
            EventLogger.buildCommonAttributes(activity)
        )

        // Create ReviewManager instance
        val reviewManager = ReviewManagerFactory.create(activity)
        // await suspends until the task completes and throws if it failed, which ends in the catch
        // below.
        val request = reviewManager.requestReviewFlow().await()

        // Launch review flow if request is successful
        reviewManager.launchReviewFlow(activity, request).await()
    } catch (e: Exception) {
        // errors are ignored
    }
}
