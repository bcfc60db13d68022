package context;

/**
 * The context a function is invoked in.
 */
public interface SortContext {
}
