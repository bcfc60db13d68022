/*
 * Pairs a cast-only event check with a static helper that allows only null, and keeps neither
 * constructor argument.
 */
package app.ui;

import util.Listeners;

public final class NullCheck implements Listeners.Event {
    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }

    public NullCheck(ResultHandler.Token token, boolean z) {}

    // Any non-null value fails with a ClassCastException.
    public static void checkIsNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
