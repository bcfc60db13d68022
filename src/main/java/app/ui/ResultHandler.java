/*
 * Four callbacks, one for each kind of result: an attachment, an index, a failed resource load,
 * and a loaded resource. Only the loaded resource arrives with a Token, which is an empty marker
 * class.
 */
package app.ui;

import app.callbacks.Resource;
import media.Attachment;

/**
 * Receives playback events; each event comes with the Token of the moment it happened.
 */
public interface ResultHandler {
    void handleAttachment(Attachment attachment);

    void handleIndex(int index);

    void handleLoadError(Resource resource);

    void handleResource(Token token, Resource resource);

    /**
     * The moment an event happened.
     */
    final class Token {
    }
}
