/*
 * Carries device and server times in nanoseconds, plus server offset in ns and ms.
 */
package app.sync

data class TimeInfo(
    val deviceTimeNs: Long,
    val serverTimeNs: Long,
    val serverTimeOffsetNs: Long,
    val serverTimeOffsetMs: Long,
)
