/*
 * Holds the Event callback type, and the private constructor keeps the holder itself from being
 * instantiated.
 */
package util;

/**
 * Listener events: an event is delivered to each listener through accept.
 */
public final class Listeners {
    private Listeners() {
    }

    public interface Event {
        void accept(Object listener);
    }
}
