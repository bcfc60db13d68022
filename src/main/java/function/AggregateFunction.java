/*
 * Implementations receive the source value, a context and a raw argument list, and may return any
 * object.
 */
package function;

import java.util.List;

import context.SortContext;

/**
 * A function over the values of a source and its extra arguments.
 */
public interface AggregateFunction {
    Object aggregate(Object obj, SortContext sortContext, List list);
}
