/*
 * Six network requirement levels, from none up to temporarily unmetered.
 */
package app.work

/**
 * The kind of network a piece of work needs.
 */
enum class NetworkRequirement {
    NOT_REQUIRED,
    CONNECTED,
    UNMETERED,
    NOT_ROAMING,
    METERED,
    TEMPORARILY_UNMETERED
}
