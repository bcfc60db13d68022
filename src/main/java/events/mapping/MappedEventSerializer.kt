package events.mapping

import app.cache.resolve.Formatter

/**
 * [Formatter] implementation which transforms data with [EventMapper] first (to drop condition
 * if met) and then serializes it. Serializing returns null if event has been mapped to null
 */
class MappedEventSerializer<T>(val eventMapper: EventMapper<T>,
                               val serializer: Formatter<T>) : Formatter<T> {
    override fun format(model: T): String? {
        // The serializer runs only on a non-null mapped result, so a dropped event yields null
        // without calling format.
        return eventMapper.map(model)?.let(serializer::format)
    }
}
