/*
 * Adds each input as a double and returns the total, so 1, 2.5 and 3 give 6.5.
 */
package aggregate;

public final class SumAggregator extends Aggregator {
    public Double sum = Double.valueOf(0.0d);

    @Override
    public final Double result() {
        return this.sum;
    }

    @Override
    public final void accumulate(Number number) {
        this.sum = Double.valueOf(this.sum.doubleValue() + number.doubleValue());
    }
}
