/*
 * Holds a token as config alongside a value; delivering an event only checks that it is a non-null
 * ResultHandler.
 */
package app.ui;

import util.Listeners;

public final class ConfigHolder implements Listeners.Event {
    public final Object config;
    public final Object value;

    public ConfigHolder(ResultHandler.Token token, Object value) {
        this.config = token;
        this.value = value;
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }
}
