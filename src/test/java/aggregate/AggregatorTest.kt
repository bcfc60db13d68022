/*
 * Checks the aggregators on a source that mixes an Int, a Double and a String. Arguments are
 * resolved through an evaluator that only casts to a list. Non-numbers are skipped, argument
 * numbers join the source's, and a source with no number throws.
 */
package aggregate

import errors.AggregationException
import evaluation.EvaluationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import provider.Evaluator

class AggregatorTest {
    /**
     * The evaluator casts each argument to List, so every argument must already be a list.
     */
    private val context = EvaluationContext(EvaluationContext.Source(Evaluator { it as List<*> }))

    @Test
    fun aggregatesTheNumbersOfTheSourceAndTheArguments() {
        // "x" is no number and is skipped; the list argument adds 6.
        val source = listOf(2, 4.0, "x")
        // The numbers are 2, 4 and 6, giving mean 4, sum 12 and max 6.
        assertEquals(4.0, AverageAggregator().aggregate(source, context, listOf(listOf(6))))
        assertEquals(12.0, SumAggregator().aggregate(source, context, listOf(listOf(6))))
        assertEquals(6.0, MaxAggregator().aggregate(source, context, listOf(listOf(6))))
        assertEquals(2.0, MinAggregator().aggregate(source, context, null))
        // Without arguments only 2 and 4 count, with mean 3. Each is 1 away, so the population
        // deviation is 1, whereas the sample deviation would be √2.
        assertEquals(1.0, StandardDeviationAggregator().aggregate(source, context, null))
    }

    @Test(expected = AggregationException::class)
    fun throwsWhenThereIsNoNumber() {
        SumAggregator().aggregate(listOf("a"), context, null)
    }
}
