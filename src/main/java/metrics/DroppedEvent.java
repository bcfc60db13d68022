/*
 * A holder class that cannot be instantiated, whose only member is the nested reason enum.
 */
package metrics;

/**
 * Events that were dropped before upload.
 */
public final class DroppedEvent {
    private DroppedEvent() {
    }

    /**
     * Why events were dropped.
     */
    public enum EventReason {
        MESSAGE_TOO_OLD,
        MAX_RETRIES_REACHED
    }
}
