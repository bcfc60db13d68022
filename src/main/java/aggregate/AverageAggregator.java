/*
 * Keeps a running mean: accumulate() adds to a sum and a count, and result() divides them, so 1, 2
 * and 6 give 9 / 3 = 3.0.
 */
package aggregate;

public final class AverageAggregator extends Aggregator {
    public Double count = Double.valueOf(0.0d);
    public Double sum = Double.valueOf(0.0d);

    @Override
    public final Double result() {
        // Covers a direct call with no input; through aggregate() the count is at least 1.
        if (this.count.doubleValue() != 0.0d) {
            return Double.valueOf(this.sum.doubleValue() / this.count.doubleValue());
        }
        return Double.valueOf(0.0d);
    }

    @Override
    public final void accumulate(Number number) {
        this.count = Double.valueOf(this.count.doubleValue() + 1.0d);
        this.sum = Double.valueOf(this.sum.doubleValue() + number.doubleValue());
    }
}
