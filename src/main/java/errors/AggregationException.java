/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package errors;

public class AggregationException extends RuntimeException {
    public AggregationException(String message) {
        super(message);
    }
}
