/*
 * Maps numeric stage codes to stage names and checks delivered events only by casting them;
 * neither constructor keeps any state.
 */
package app.ui;

import playback.MediaEntry;

import util.Listeners;

public final class StageNames implements Listeners.Event {
    public static String stageName(int i) {
        // Codes 1 through 6 map in order from INITIALIZE to FINISHED; for example, 4 gives SOURCE,
        // and any other value gives the string "null".
        return i == 1 ? "INITIALIZE" : i == 2 ? "RESOURCE_CACHE" : i == 3 ? "DATA_CACHE" : i == 4 ? "SOURCE" : i == 5 ? "ENCODE" : i == 6 ? "FINISHED" : "null";
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }

    public StageNames() {}

    public StageNames(ResultHandler.Token token, MediaEntry entry, int i) {}
}
