/*
 * Tries a market-scheme intent first and falls back to the web listing when no activity can handle
 * it; both intents carry this package name.
 */
package app.support

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens this app's page in the store app, or on the web when no store app is installed.
 */
fun Context.showStoreApp() {
    // NEW_TASK lets this run from a context that is not an activity, such as the application
    // context.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
