/*
 * Turns app events into structured Datadog log entries. Most log functions take the shared map
 * from buildCommonAttributes and add their own fields. They then pass it to logAnalyticsEvent,
 * logPerfEvent or the waterfall logger, and each of these calls initialize before reading a lazily
 * built logger. initialize starts the SDK once and enables log shipping only if the SDK starts.
 * Mutable state lives in the object itself: currentSession feeds the session attributes,
 * seenImpressionIds suppresses repeat highlight impressions, and forYouStartTime drives
 * accumulateForYouTime. logNotificationDeliveryRealtime bypasses the SDK and posts one entry
 * directly through Retrofit on an IO coroutine.
 */
package app.analytics2

import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import app.session.isLoggedIn
import com.datadog.android.Datadog
import com.datadog.android._InternalProxy
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.log.Logs
import com.datadog.android.log.LogsConfiguration
import com.google.gson.GsonBuilder
import logging.LogDeliveryInterceptor
import logging.LogService
import app.network.DatadogKeyInterceptor
import com.datadog.android.privacy.TrackingConsent
import app.web.WebUtils
import com.bumptech.glide.j_2
import com.solverex.app.common.model.AppSession
import com.solverex.app.common.model.AppTab
import com.solverex.app.logging.model.LogRealtimeNotificationDeliveryRequestBody
import com.solverex.app.notifications.model.NotificationFeedEntryPoint
import com.solverex.app.notifications.model.NotificationSurface
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Properties
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Central Datadog logging facade.
 *
 * Initializes the Datadog SDK, manages its loggers, and provides
 * typed logging functions for analytics, performance and waterfall events.
 */
object EventLogger {

    // -----------------------------------------------------------------------
    // Internal state
    // -----------------------------------------------------------------------

    @JvmField
    var seenImpressionIds = HashMap<String, Boolean>()
    /**
     * Null until assigned. While it is null, the four session attributes in buildCommonAttributes
     * are sent as null and accumulateForYouTime adds nothing.
     */
    @JvmField
    var currentSession: AppSession? = null

    // Start of the current For You visit in epoch millis; 0 if none.
    @JvmField
    var forYouStartTime: Long = 0

    /**
     * Each logger is created on first access by its initializer object; lazy's default mode is
     * synchronized, so concurrent first reads still build one instance. The logging helpers call
     * initialize before reading these properties, so creation follows an SDK start attempt.
     */
    val analyticsLogger by lazy { AnalyticsLoggerInitializer() }
    val perfLogger by lazy { PerfLoggerInitializer() }
    val waterfallLogger by lazy { WaterfallLoggerInitializer() }
    val experimentLogger by lazy { ExperimentLoggerInitializer() }

    // -----------------------------------------------------------------------
    // Initialization
    // -----------------------------------------------------------------------

    /**
     * Initializes the Datadog SDK. No-op if already initialized.
     */
    fun initialize(context: Context) {
        // Set only once a core is built and started, so a failed run leaves it false and the next
        // call retries.
        if (Datadog.isInitialized()) return

        // The token is read from the property once and kept in j_2.l. Later calls reuse the stored
        // value, even when the earlier SDK start did not succeed.
        if (j_2.l == null) {
            j_2.l = j_2.d(context).getProperty("datadog.client.token")
        }
        val clientToken = j_2.l!!

        // Environment is "release". The service argument is j_2.b(context), which the realtime
        // request body also sends as its service field.
        val configuration = Configuration.Builder(clientToken, "release", "", j_2.b(context))
            // The SDK's client speaks only TLS unless cleartext is allowed, which a plain-http datadog.api.url needs.
            .let { if (j_2.d(context).getProperty("datadog.api.url").startsWith("http:")) _InternalProxy.allowClearTextHttp(it) else it }
            .build()

        // Null when the SDK cannot start, so nothing is enabled and every later log call runs
        // initialize again.
        if (Datadog.initialize(context, configuration, TrackingConsent.GRANTED) != null) {
            // Logs go to the Datadog logs intake under datadog.api.url, as the realtime log does.
            val intakeUrl = j_2.d(context).getProperty("datadog.api.url").trimEnd('/') + "/api/v2/logs"
            // trimEnd makes a datadog.api.url written as base or base/ give the same endpoint,
            // base/api/v2/logs, with no doubled slash.
            Logs.enable(LogsConfiguration.Builder().useCustomEndpoint(intakeUrl).build())
        }
    }

    // -----------------------------------------------------------------------
    // Common attributes
    // -----------------------------------------------------------------------

    /**
     * Builds the common attribute map included in every log entry.
     */
    @JvmStatic
    fun buildCommonAttributes(context: Context): LinkedHashMap<String, Any?> = linkedMapOf(
        "brand_id" to j_2.g(context),
        "app_version" to j_2.s(context),
        "app_build" to j_2.r(context),
        "kinn_version" to j_2.n(context),
        "logged_out_customer_id" to run {
            // Creates a random UUID on the first call and stores it, so every later call returns
            // the same logged-out id until the preference is cleared. apply() writes to disk
            // asynchronously but updates the in-memory preferences at once.
            val preferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            var loggedOutCustomerId = preferences.getString("LOGGED_OUT_CUSTOMER_ID", null)
            if (loggedOutCustomerId == null) {
                loggedOutCustomerId = UUID.randomUUID().toString()
                preferences.edit().putString("LOGGED_OUT_CUSTOMER_ID", loggedOutCustomerId).apply()
            }
            loggedOutCustomerId
        },
        "shopify_customer_id" to context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("CUSTOMER_ID", null),
        "shopify_customer_email" to context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("CUSTOMER_EMAIL", null),
        "kinn_device_id" to run {
            // Uses the same create-once pattern as the logged-out id, under its own key, so the
            // device id stays stable from call to call.
            val preferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            var deviceId = preferences.getString("KINN_DEVICE_ID", null)
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString()
                preferences.edit().putString("KINN_DEVICE_ID", deviceId).apply()
            }
            deviceId
        },
        "kinn_session_id" to currentSession?.sessionId,
        "kinn_session_entry_point" to currentSession?.entryPoint?.value,
        "kinn_session_entry_source" to currentSession?.entrySource,
        "is_cold_start" to currentSession?.isColdStart,
        "is_signed_in" to context.isLoggedIn,
        "are_push_notifications_enabled" to NotificationManagerCompat.from(context).areNotificationsEnabled()
    )

    // -----------------------------------------------------------------------
    // Impression dedup helper
    // -----------------------------------------------------------------------

    /**
     * Marks [impressionId] as seen. Returns `true` if it was **already**
     * present (i.e. the event should be suppressed).
     */
    fun markImpressionSeen(impressionId: String): Boolean {
        // Returns false on the first call for an id and true on every later call. For example, "a"
        // gives false, then true. Ids are never removed here, so the map grows with each distinct
        // id.
        if (seenImpressionIds.containsKey(impressionId)) return true
        seenImpressionIds[impressionId] = true
        return false
    }

    // -----------------------------------------------------------------------
    // Navigation events
    // -----------------------------------------------------------------------

    /**
     * Adds the time spent on the For You surface since [forYouStartTime]
     * to the current session.
     */
    @JvmStatic
    fun accumulateForYouTime() {
        // Zero means no visit is running, so nothing is added. Example: with a start of 10,000 and
        // a current time of 25,000, 15,000 ms is added. forYouStartTime is left unchanged, so each
        // call adds the full time since that start.
        if (forYouStartTime != 0L) {
            currentSession?.let { session ->
                session.forYouTimeSpent =
                    session.forYouTimeSpent +
                        (System.currentTimeMillis() - forYouStartTime)
            }
        }
    }

    // -----------------------------------------------------------------------
    // navigation_header_item_tap
    // -----------------------------------------------------------------------

    /**
     * Logs a tap on a navigation header item.
     */
    fun logNavigationHeaderItemTap(
        context: Context,
        surface: AppTab.Type,
        label: String,
        position: Int
    ) {
        // Event keys are written after the common ones into the same LinkedHashMap. They therefore
        // come last in order and would replace any common key with the same name.
        val event = buildCommonAttributes(context).apply {
            this["surface"] = surface.value
            this["label"] = label
            this["position"] = position
        }
        logAnalyticsEvent(context, "navigation_header_item_tap", event)
    }

    // -----------------------------------------------------------------------
    // notification_feed_impression
    // -----------------------------------------------------------------------

    /**
     * Logs a notification feed impression.
     */
    fun logNotificationFeedImpression(
        context: Context,
        entryPoint: NotificationFeedEntryPoint
    ) {
        val event = buildCommonAttributes(context).apply {
            this["entry_point"] = entryPoint.value
        }
        logAnalyticsEvent(context, "notification_feed_impression", event)
    }

    // -----------------------------------------------------------------------
    // notification_tap
    // -----------------------------------------------------------------------

    /**
     * Logs a notification tap.
     */
    fun logNotificationTap(
        context: Context,
        notificationId: String,
        notificationType: String,
        surface: NotificationSurface,
        position: Int?
    ) {
        val event = buildCommonAttributes(context).apply {
            this["notification_id"] = notificationId
            this["notification_type"] = notificationType
            this["surface"] = surface.value
            // position is added only when non-null, so a missing position leaves the key out
            // rather than sending null.
            position?.let { this["position"] = it }
        }
        logAnalyticsEvent(context, "notification_tap", event)
    }

    // -----------------------------------------------------------------------
    // notification_delivery
    // -----------------------------------------------------------------------

    /**
     * Logs a notification delivery. Skipped if notifications are disabled.
     */
    fun logNotificationDelivery(
        context: Context,
        notificationId: String?,
        notificationType: String,
        position: Int?
    ) {
        // Checked at call time. When notifications are disabled, no attributes are built and
        // nothing is logged.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            val event = buildCommonAttributes(context).apply {
                // notificationId is stored even when it is null, unlike position, which is
                // skipped.
                this["notification_id"] = notificationId
                this["notification_type"] = notificationType
                position?.let { this["position"] = it }
            }
            logAnalyticsEvent(context, "notification_delivery", event)
        }
    }

    // -----------------------------------------------------------------------
    // notification_delivery_realtime
    // -----------------------------------------------------------------------

    /**
     * Sends a notification delivery log to the Datadog API in the background.
     *
     * Skips the log if notifications are disabled.
     *
     * @param notificationId   Optional notification identifier.
     * @param notificationType Triggering event type.
     * @param position         Position within the notification feed.
     */
    fun logNotificationDeliveryRealtime(
        context: Context,
        notificationId: String?,
        notificationType: String,
        position: Int?
    ) {
        // Launches on a new IO-dispatcher scope that no caller owns, so this function returns at
        // once. The notifications check and the whole request then run on that background thread.
        CoroutineScope(Dispatchers.IO).launch {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                // The same app version string feeds the tags, the version field and the appVersion
                // field of the body.
                val appVersion = j_2.s(context)
                val retrofitBuilder = Retrofit.Builder()
                // The API base URL is read once from app.properties and cached.
                if (j_2.m == null) {
                    if (j_2.b == null) {
                        val properties = Properties()
                        properties.load(context.assets.open("app.properties"))
                        j_2.b = properties
                    }
                    j_2.m = j_2.b!!.getProperty("datadog.api.url")
                }
                // Retrofit rejects a base URL that is malformed or whose path does not end in '/'.
                // Only IOException is caught further down.
                retrofitBuilder.baseUrl(j_2.m!!)
                // Retrofit tries converters in the order they are added. Strings and primitives
                // are handled by the scalars converter, and everything else falls through to Gson.
                retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create())
                val gsonBuilder = GsonBuilder()
                // Lenient mode lets Gson accept JSON that does not strictly follow the standard,
                // such as unquoted names.
                gsonBuilder.setLenient()
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                val clientBuilder = OkHttpClient.Builder()
                // OkHttp runs application interceptors in the order they are added, so
                // DatadogKeyInterceptor handles the request before LogDeliveryInterceptor.
                clientBuilder.addInterceptor(DatadogKeyInterceptor(context))
                clientBuilder.addInterceptor(LogDeliveryInterceptor(context))
                retrofitBuilder.client(clientBuilder.build())
                val api = retrofitBuilder.build().create(LogService::class.java)

                // Built as comma-separated key:value pairs: env:release, then source:android, then
                // version with the app version appended.
                val tags = "env:release,source:android,version:$appVersion"
                // A new SimpleDateFormat is created per call, so no instance is shared across
                // coroutines; SimpleDateFormat is not thread-safe. Locale.US keeps the digits
                // ASCII, and UTC plus the literal 'Z' gives an ISO-8601 time with milliseconds.
                val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val timestamp = dateFormat.format(Date())

                // "android" and the tags string are passed before the body. In the body, a null
                // notificationId becomes an empty string, while position may stay null.
                val call = api.sendLogs(
                    "android",
                    tags,
                    LogRealtimeNotificationDeliveryRequestBody(
                        date = timestamp,
                        service = j_2.b(context),
                        version = appVersion,
                        brandId = j_2.g(context),
                        notificationId = notificationId.orEmpty(),
                        environment = "release",
                        appBuild = j_2.r(context),
                        appVersion = appVersion,
                        kinnVersion = j_2.n(context),
                        notificationType = notificationType,
                        position = position
                    )
                )
                // Suspends until the call completes. The log is dropped if the request cannot be sent.
                try {
                    // The response status is not examined, so an error response from the server
                    // also ends silently.
                    call.awaitResponse()
                } catch (e: IOException) {
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    // highlight_impression
    // -----------------------------------------------------------------------

    /**
     * Logs a highlight impression, once per highlight.
     */
    fun logHighlightImpression(
        context: Context,
        albumId: String,
        highlightId: String
    ) {
        // Deduplication is keyed only by highlightId in the map shared by all callers of
        // markImpressionSeen. The same highlight under a different album is therefore also
        // suppressed.
        if (markImpressionSeen(highlightId)) return
        val event = buildCommonAttributes(context).apply {
            this["highlight_album_id"] = albumId
            this["highlight_id"] = highlightId
        }
        logAnalyticsEvent(context, "highlight_impression", event)
    }
    // -----------------------------------------------------------------------
    // highlight_tag_tap
    // -----------------------------------------------------------------------

    /**
     * Logs a tap on a highlight tag.
     */
    @JvmStatic
    fun logHighlightTagTap(
        context: Context,
        highlightId: String,
        albumId: String
    ) {
        // Unlike impressions, taps are not deduplicated; every call logs an entry.
        val event = buildCommonAttributes(context).apply {
            this["highlight_id"] = highlightId
            this["highlight_album_id"] = albumId
        }
        logAnalyticsEvent(context, "highlight_tag_tap", event)
    }

    // -----------------------------------------------------------------------
    // forum_topic_composer_impression
    // -----------------------------------------------------------------------

    /**
     * Logs a forum topic composer impression.
     */
    fun logForumTopicComposerImpression(context: Context, forumUserId: String) {
        val event = buildCommonAttributes(context).apply {
            this["forum_user_id"] = forumUserId
            // Requires j_2.l(context) to be non-null. Otherwise the !! throws a
            // NullPointerException before anything is logged.
            this["forum_category_id"] = j_2.l(context)!!.categoryId
        }
        logAnalyticsEvent(context, "forum_topic_composer_impression", event)
    }

    // -----------------------------------------------------------------------
    // forum_topic_creation_attempt
    // -----------------------------------------------------------------------

    /**
     * Logs a forum topic creation attempt.
     */
    fun logForumTopicCreationAttempt(context: Context, forumUserId: String) {
        val event = buildCommonAttributes(context).apply {
            this["forum_user_id"] = forumUserId
            // Carries the same attributes and the same non-null requirement as the composer
            // impression; only the event name differs.
            this["forum_category_id"] = j_2.l(context)!!.categoryId
        }
        logAnalyticsEvent(context, "forum_topic_creation_attempt", event)
    }

    // -----------------------------------------------------------------------
    // store_impression
    // -----------------------------------------------------------------------

    /**
     * Logs a store impression.
     */
    fun logStoreImpression(context: Context, uri: String) {
        val event = buildCommonAttributes(context).apply {
            // uri is the parsed URI passed through WebUtils.buildTrackedUrl. base_uri is the same
            // URI with its query string removed, so visits to one page with different query
            // parameters share a base_uri.
            val parsedUri = Uri.parse(uri)
            this["uri"] = WebUtils.buildTrackedUrl(parsedUri)
            this["base_uri"] = parsedUri.buildUpon().clearQuery().toString()
        }
        logAnalyticsEvent(context, "store_impression", event)
    }

    // -----------------------------------------------------------------------
    // Waterfall diagnostics
    // -----------------------------------------------------------------------

    /**
     * Logs a waterfall diagnostic event.
     */
    fun logWaterfallEvent(context: Context, payload: Map<String, Any?>) {
        // Waterfall events do not go through logAnalyticsEvent, so initialize is called here
        // directly, before waterfallLogger is first read.
        initialize(context)
        val logger = waterfallLogger
        // putAll runs after the common attributes are built, so a payload key such as "brand_id"
        // replaces the common value.
        val attrs = buildCommonAttributes(context).apply { putAll(payload) }
        // Every waterfall entry uses the fixed message "waterfall_event" at info level with no
        // throwable. Entries differ only by their attributes.
        logger.i("waterfall_event", null, attrs)
    }

    // -----------------------------------------------------------------------
    // Performance - api_request_failure
    // -----------------------------------------------------------------------

    /**
     * Logs a failed API request with its duration in seconds.
     */
    fun logApiRequestFailure(
        context: Context,
        uri: String,
        startTime: Long,
        errorMessage: String?,
        errorCode: Int?,
        requestBody: String?
    ) {
        val event = buildCommonAttributes(context).apply {
            this["uri"] = uri
            // Elapsed milliseconds divided by 1000.0f give seconds as a Float. For example, a
            // start 2,350 ms before now yields 2.35.
            this["duration"] = (System.currentTimeMillis() - startTime) / 1000.0f
            // Null error code, message or body is stored as a null value, so the key is still
            // present in the entry.
            this["error_code"] = errorCode
            this["error_message"] = errorMessage
            this["request_body"] = requestBody
        }
        logPerfEvent(context, "api_request_failure", event)
    }

    /**
     * Logs a failed API request without an error code or request body.
     */
    fun logApiRequestFailure(context: Context, uri: String, startTime: Long, errorMessage: String?) {
        // Delegates to the full overload with null error code and null request body.
        logApiRequestFailure(context, uri, startTime, errorMessage, null, null)
    }

    // -----------------------------------------------------------------------
    // api_request_success (10% sampled)
    // -----------------------------------------------------------------------

    /**
     * Logs a successful API request with its duration in seconds.
     */
    fun logApiRequestSuccess(startTime: Long, context: Context, uri: String) {
        // Random.nextFloat returns a value in [0, 1), so the check passes for about one call in
        // ten. The other calls build no attributes at all.
        if (Random.nextFloat() < 0.1f) {
            val event = buildCommonAttributes(context).apply {
                this["uri"] = uri
                // Uses the same milliseconds-to-seconds conversion as the failure log, for example
                // 500 ms becomes 0.5.
                this["duration"] = (System.currentTimeMillis() - startTime) / 1000.0f
            }
            logPerfEvent(context, "api_request_success", event)
        }
    }

    // -----------------------------------------------------------------------
    // Internal helpers
    // -----------------------------------------------------------------------

    @JvmStatic
    fun logAnalyticsEvent(context: Context, eventName: String, attributes: LinkedHashMap<String, Any?>) {
        // initialize runs before analyticsLogger is first read, so the lazy logger is created only
        // after an SDK start attempt. The event name becomes the log message at info level.
        initialize(context)
        analyticsLogger.i(eventName, null, attributes)
    }

    /**
     * Follows the same pattern as logAnalyticsEvent but writes to perfLogger, so performance
     * entries carry that logger's name.
     */
    fun logPerfEvent(context: Context, eventName: String, attributes: LinkedHashMap<String, Any?>) {
        initialize(context)
        perfLogger.i(eventName, null, attributes)
    }
}
