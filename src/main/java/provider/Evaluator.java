package provider;

/**
 * Reads the values of a document.
 */
public interface Evaluator {
    /**
     * The elements of an array value, in order.
     */
    Iterable<?> toIterable(Object obj);
}
