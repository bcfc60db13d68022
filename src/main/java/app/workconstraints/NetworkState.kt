/*
 * Holds four network flags, with equality and hashing over all of them, so two states are equal
 * exactly when every flag matches.
 */
package app.workconstraints

class NetworkState(
    @JvmField val isConnected: Boolean,
    @JvmField val isValidated: Boolean,
    @JvmField val isMetered: Boolean,
    @JvmField val isNotRoaming: Boolean
) {
    override fun equals(other: Any?): Boolean =
        other is NetworkState && other.isConnected == isConnected && other.isValidated == isValidated &&
            other.isMetered == isMetered && other.isNotRoaming == isNotRoaming

    override fun hashCode(): Int = listOf(isConnected, isValidated, isMetered, isNotRoaming).hashCode()
}
