package debug

import android.content.Context
import com.bumptech.glide.j_2

/**
 * The studio preview links of the app's own scheme: routeDeepLink compares a link with these to reset
 * the onboarding, show the notification opt-in, or drop the brand and API overrides.
 */
object DebugLinks {
    private fun link(context: Context, path: String): String {
        // Once j_2.k is set, the property is not read again.
        if (j_2.k == null) {
            j_2.k = j_2.d(context).getProperty("deep.link.scheme")
        }
        return "${j_2.k}://studio/$path"
    }

    fun resetOnboardingUrl(context: Context): String = link(context, "reset_onboarding")

    fun notificationOptInUrl(context: Context): String = link(context, "notification_opt_in")

    fun resetOverridesUrl(context: Context): String = link(context, "reset_overrides")
}
