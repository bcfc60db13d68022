/*
 * Loads a named resource on each get by building a client from the source's mode and passing it
 * the config's name and the source's request options. A ClientException from loading is rethrown
 * wrapped in ProviderException; nothing is cached, so every call loads again.
 */
package app.provider;

import app.client.Client;
import app.client.ClientException;
import app.client.ClientHolder;
import app.config.Config;
import app.core.ProviderException;
import app.request.RequestOptions;
import app.source.Source;
import app.source.SourceImpl;

public final class ResourceProvider implements ValueProvider {
    public final Source source;
    public final Config config;

    public ResourceProvider(Source source, Config config) {
        this.source = source;
        this.config = config;
    }

    @Override
    public final Object get() {
        Source source = this.source;
        String name = this.config.name;
        SourceImpl sourceImpl = (SourceImpl) source;
        sourceImpl.getClass();
        try {
            int mode = sourceImpl.mode;
            ClientHolder holder = new ClientHolder(mode);
            RequestOptions options = sourceImpl.options;
            // Creates a client if the new holder did not already provide one, so load always has a
            // client to call.
            if (holder.client == null) {
                holder.client = new Client(mode);
            }
            return holder.client.load(name, options);
        } catch (ClientException e) {
            throw new ProviderException(e);
        }
    }
}
