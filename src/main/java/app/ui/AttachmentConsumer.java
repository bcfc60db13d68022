/*
 * Carries an Attachment and hands it to a ResultHandler's handleAttachment when the event is
 * delivered; the token is not kept.
 */
package app.ui;

import media.Attachment;

import util.Listeners;

public final class AttachmentConsumer implements Listeners.Event {
    public final Attachment attachment;

    public AttachmentConsumer(ResultHandler.Token token, Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).handleAttachment(this.attachment);
    }
}
