package events.mapping

/**
 * Maps event data (to rewrite it into new form or null to drop the event)
 */
interface EventMapper<T> {
    /**
     * Returns the rewritten event, or null to drop it. Callers treat null as "skip", not as an
     * error.
     */
    fun map(event: T): T?
}
