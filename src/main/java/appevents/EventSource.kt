/*
 * Lists where an app event comes from: an install, a custom event, or anything else.
 */
package appevents

internal enum class EventSource {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    internal companion object
}
