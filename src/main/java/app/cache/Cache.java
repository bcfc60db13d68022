package app.cache;

import com.jayway.jsonpath.JsonPath;

/**
 * Keyed store of JsonPath values, shared through CacheSingleton.
 */
public interface Cache {
    JsonPath get(String key);

    void put(String key, JsonPath value);
}
