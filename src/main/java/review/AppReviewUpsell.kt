/*
 * A suspend function object that ignores its scope and calls showAppReviewUpsell with the activity
 * given at construction.
 */
package review

import androidx.fragment.app.FragmentActivity
import app.network.showAppReviewUpsell
import kotlinx.coroutines.CoroutineScope

/**
 * The app review upsell as a coroutine block, for launching in the activity's lifecycle scope.
 */
class AppReviewUpsell(private val activity: FragmentActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showAppReviewUpsell(activity)
    }
}
