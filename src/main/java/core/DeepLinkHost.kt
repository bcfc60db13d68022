/*
 * Each constant carries its host string; several names differ from their strings, and DEBUG's
 * "studio" is the host DebugLinks builds on.
 */
package core

/** The hosts of the app's own deep-link scheme, as MainActivity.routeDeepLink handles them. */
enum class DeepLinkHost(val host: String) {
    OPEN_URL("web"),
    SIGN_IN("sign_in"),
    FOR_YOU("for_you"),
    SHOP("shop"),
    NOTIFICATION_OPT_IN("notification_opt_in"),
    NOTIFICATION_PROPOSAL("notification_proposal"),
    CART("cart"),
    MENU("menu"),
    POLL("poll"),
    HIGHLIGHT("highlight"),
    FORUM("forum"),
    DEBUG("studio"),
    QUICK_LINKS("callatro"),
    OPEN_APP("app"),
    UNKNOWN("unknown"),
}
