/*
 * Forwards a stored index to a ResultHandler's handleIndex when the event is delivered. The
 * position infos and token passed to the constructor are dropped.
 */
package app.ui;

import playback.PlayerHost;

import util.Listeners;

public final class IndexConsumer implements Listeners.Event {
    public final int index;

    public IndexConsumer(int index, PlayerHost.PositionInfo previous, PlayerHost.PositionInfo current, ResultHandler.Token token) {
        this.index = index;
    }

    @Override
    public final void accept(Object event) {
        int i = this.index;
        ResultHandler resultHandler = (ResultHandler) event;
        // This throws on a null handler before handleIndex is reached.
        resultHandler.getClass();
        resultHandler.handleIndex(i);
    }
}
