/*
 * Tracks the largest value seen, starting at the most negative finite double so any finite first
 * input replaces it.
 */
package aggregate;

public final class MaxAggregator extends Aggregator {
    public Double max = Double.valueOf(-Double.MAX_VALUE);

    @Override
    public final Double result() {
        return this.max;
    }

    @Override
    public final void accumulate(Number number) {
        // A NaN input compares false here, so it never becomes the maximum.
        if (this.max.doubleValue() < number.doubleValue()) {
            this.max = Double.valueOf(number.doubleValue());
        }
    }
}
