/*
 * A Java contract for the pending-event store. SqlFunction takes and returns untyped objects, so
 * callers cast both the input and the result themselves.
 */
package app.store;

import metrics.DroppedEvent;

/**
 * The store of events waiting for upload.
 */
public interface EventStore {
    /**
     * Records that count events of the log source were dropped, and why.
     */
    void updateReason(int count, DroppedEvent.EventReason reason, String logSource);

    /**
     * A step run on a database object, such as a cursor.
     */
    interface SqlFunction {
        Object apply(Object input);
    }
}
