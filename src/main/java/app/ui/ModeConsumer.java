/*
 * Keeps none of its arguments; delivering an event only verifies that it is a non-null
 * ResultHandler.
 */
package app.ui;

import util.Listeners;

public final class ModeConsumer implements Listeners.Event {

    public ModeConsumer(int i, ResultHandler.Token token, boolean z) {}

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }
}
