/*
 * Delivers a failed resource load by passing the stored Resource to handleLoadError. The request,
 * exception and flag given to the constructor are not kept.
 */
package app.ui;

import app.callbacks.Resource;
import app.callbacks.ResourceRequest;

import java.io.IOException;

import util.Listeners;

public final class ResourceResult implements Listeners.Event {
    public final Resource resource;

    public ResourceResult(ResultHandler.Token token, ResourceRequest request, Resource resource, IOException exception, boolean z) {
        this.resource = resource;
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).handleLoadError(this.resource);
    }
}
