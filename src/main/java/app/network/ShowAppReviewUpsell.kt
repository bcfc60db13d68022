package app.network

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.analytics2.EventLogger
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory

suspend fun showAppReviewUpsell(activity: FragmentActivity) {
    try {
        // The timestamp is written before the review request, so an attempt counts even if the
        // flow later fails.
        activity.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putLong(
            "LAST_APP_REVIEW_UPSELL_IMPRESSION_TIMESTAMP", System.currentTimeMillis()
        ).apply()
        EventLogger.logEvent(
            activity,
            "app_review_upsell_attempt",
            EventLogger.getDefaultProperties(activity)
        )

        // Create ReviewManager instance
        val reviewManager = ReviewManagerFactory.create(activity)
        // Play decides whether any dialog appears. Neither call reports whether the user saw or
        // left a review.
        val request = reviewManager.requestReview()

        // Launch review flow if request is successful
        reviewManager.launchReview(activity, request)
    } catch (e: Exception) {
        // errors are ignored
    }
}
