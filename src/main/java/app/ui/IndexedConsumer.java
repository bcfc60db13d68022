/*
 * Keeps a mode but discards the token and the int passed in. Delivering an event only checks that
 * it is a non-null ResultHandler.
 */
package app.ui;

import util.Listeners;

public final class IndexedConsumer implements Listeners.Event {
    public final int mode;

    public IndexedConsumer(ResultHandler.Token token, int i, int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object event) {
        // Both branches do the same cast and null check, so the mode does not change the outcome.
        switch (this.mode) {
            case 0:
                ((ResultHandler) event).getClass();
                break;
            default:
                ((ResultHandler) event).getClass();
                break;
        }
    }
}
