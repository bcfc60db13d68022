package app.flow

/**
 * Events sent on EventFlows.
 */
sealed class AppEvent {
    /** The Kinn tokens could not be refreshed: the customer must sign in again. */
    object TokenExpiredEvent : AppEvent()
}
