/*
 * Keeps only the key from its arguments; delivering an event just checks that it is a non-null
 * ResultHandler.
 */
package app.ui;

import util.Listeners;

public final class KeyedConsumer implements Listeners.Event {
    public final Object key;

    public KeyedConsumer(ResultHandler.Token token, Object key, long time) {
        this.key = key;
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }
}
