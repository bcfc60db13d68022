/*
 * Builds one session record per launch from the launching Intent. newSession stamps a random UUID
 * and the current time, then classifies the entry point and extracts a source string from the
 * Intent's data URI. Only ACTION_VIEW intents with a data URI count as anything but DEFAULT, with
 * a null source. The two body properties are mutable, and duration is recomputed from sessionStart
 * on every read.
 */
package com.solverex.app.common.model

import android.content.Context
import android.content.Intent
import com.bumptech.glide.j_2
import java.util.Properties
import java.util.UUID

data class AppSession(
    val sessionId: String,
    val entryPoint: SessionEntryPoint,
    val entrySource: String?,
    val sessionStart: Long,
    val isColdStart: Boolean
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString of the data class ignore these
     * two fields.
     */
    var forYouScrolled: Boolean = false
    var forYouTimeSpent: Long = 0

    /**
     * Elapsed seconds as a float, e.g. 2500 ms since sessionStart gives 2.5.
     */
    val duration: Float get() = (System.currentTimeMillis() - sessionStart) / 1000F

    enum class SessionEntryPoint(val value: String) {
        DEFAULT("default"),
        PUSH_NOTIFICATION("push_notification"),
        DEEP_LINK("deep_link"),
        UNIVERSAL_LINK("universal_link"),
    }

    companion object {
        /**
         * Branches are tried in order, so a URI that carries kinn_notification_id is
         * PUSH_NOTIFICATION even when its scheme matches. Any other VIEW URI whose scheme differs
         * from the configured one is UNIVERSAL_LINK.
         */
        private fun getEntryPoint(context: Context, intent: Intent): SessionEntryPoint = when {
            intent.action != Intent.ACTION_VIEW || intent.data == null -> SessionEntryPoint.DEFAULT
            intent.data!!.getQueryParameter("kinn_notification_id") != null -> SessionEntryPoint.PUSH_NOTIFICATION
            intent.data!!.scheme == run {
                // The deep link scheme is read once from app.properties and cached
                if (j_2.k == null) {
                    // The asset is opened only when nothing is stored yet. A missing
                    // deep.link.scheme key leaves null, and the !! below then throws.
                    if (j_2.b == null) {
                        j_2.b = Properties().apply { load(context.assets.open("app.properties")) }
                    }
                    j_2.k = j_2.b!!.getProperty("deep.link.scheme")
                }
                j_2.k!!
            } -> SessionEntryPoint.DEEP_LINK
            else -> SessionEntryPoint.UNIVERSAL_LINK
        }

        /**
         * Gives the notification id when present, else the whole URI string, e.g. a link without
         * that parameter yields its full text.
         */
        private fun getEntrySource(intent: Intent): String? = when {
            intent.action != Intent.ACTION_VIEW || intent.data == null -> null
            else -> intent.data!!.run {
                getQueryParameter("kinn_notification_id") ?: toString()
            }
        }

        /**
         * The caller supplies isColdStart; the id and start time are fresh on each call.
         */
        fun newSession(context: Context, intent: Intent, isColdStart: Boolean) = AppSession(
            sessionId = UUID.randomUUID().toString(),
            entryPoint = getEntryPoint(context, intent),
            entrySource = getEntrySource(intent),
            sessionStart = System.currentTimeMillis(),
            isColdStart = isColdStart,
        )
    }
}
