/*
 * Tracks the smallest value seen, starting at the largest finite double so any finite first input
 * replaces it.
 */
package aggregate;

public final class MinAggregator extends Aggregator {
    public Double min = Double.valueOf(Double.MAX_VALUE);

    @Override
    public final Double result() {
        return this.min;
    }

    @Override
    public final void accumulate(Number number) {
        // A NaN input compares false here, so it never becomes the minimum.
        if (this.min.doubleValue() > number.doubleValue()) {
            this.min = Double.valueOf(number.doubleValue());
        }
    }
}
