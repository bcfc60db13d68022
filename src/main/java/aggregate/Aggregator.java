/*
 * Computes a numeric summary over numbers taken from two sources: the elements of a list argument
 * and the values of an optional extra list. aggregate() passes each number to accumulate() and
 * then asks result() for the answer, so subclasses only keep running totals. The totals are never
 * reset, so a second aggregate call on the same instance continues from the earlier totals.
 */
package aggregate;

import java.util.ArrayList;
import java.util.List;

import context.SortContext;
import errors.AggregationException;
import evaluation.EvaluationContext;
import function.AggregateFunction;
import function.Casts;
import provider.Evaluator;

public abstract class Aggregator implements AggregateFunction {
    @Override
    public final Object aggregate(Object obj, SortContext sortContext, List list) {
        EvaluationContext evaluationContext = (EvaluationContext) sortContext;
        // Counts the numbers passed to accumulate(); zero at the end means nothing usable was
        // found, for example a list holding only strings.
        int i = 0;
        if (obj instanceof List) {
            for (Object next : ((Evaluator) evaluationContext.source.evaluator).toIterable(obj)) {
                // Elements that are not numbers are skipped and not counted.
                if (next instanceof Number) {
                    i++;
                    accumulate((Number) next);
                }
            }
        }
        if (list != null) {
            // Every element of the extra list goes through Casts.castAll to Number and is counted.
            for (Number next2 : (ArrayList<Number>) Casts.castAll(Number.class, sortContext, list)) {
                i++;
                accumulate(next2);
            }
        }
        if (i != 0) {
            return result();
        }
        // Throwing here means result() is never reached with a zero count through this method.
        throw new AggregationException("Aggregation function attempted to calculate value using empty array");
    }

    public abstract Double result();

    public abstract void accumulate(Number n);
}
