/*
 * Holds one Registry instance, shared process-wide through INSTANCE.
 */
package util.sort;

import registry.Registry;

public final class SharedRegistry {

    public static final SharedRegistry INSTANCE = new SharedRegistry();

    public final Registry registry = new Registry();
}
