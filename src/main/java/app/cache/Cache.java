package app.cache;

import json.JsonParser;

/**
 * Keyed store of JsonParser values, shared through CacheSingleton.
 */
public interface Cache {
    JsonParser get(String key);

    void put(String key, JsonParser value);
}
