package registry;

/**
 * A registry of named entries.
 */
public final class Registry {
}
