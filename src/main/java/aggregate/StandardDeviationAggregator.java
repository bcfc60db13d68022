/*
 * Computes a population standard deviation from three running totals, as the square root of the
 * mean of squares minus the squared mean.
 */
package aggregate;

public final class StandardDeviationAggregator extends Aggregator {
    public Double count = Double.valueOf(0.0d);
    public Double sum = Double.valueOf(0.0d);
    public Double sumOfSquares = Double.valueOf(0.0d);

    @Override
    public final Double result() {
        // For inputs 2 and 4: sumOfSquares 20 / 2 = 10, sum 6 squared is 36, 36 / 2 / 2 = 9,
        // sqrt(10 - 9) = 1.0; a zero count would give NaN, but aggregate() throws first.
        return Double.valueOf(Math.sqrt((this.sumOfSquares.doubleValue() / this.count.doubleValue()) - (((this.sum.doubleValue() * this.sum.doubleValue()) / this.count.doubleValue()) / this.count.doubleValue())));
    }

    @Override
    public final void accumulate(Number number) {
        this.sum = Double.valueOf(this.sum.doubleValue() + number.doubleValue());
        this.sumOfSquares = Double.valueOf(this.sumOfSquares.doubleValue() + (number.doubleValue() * number.doubleValue()));
        this.count = Double.valueOf(this.count.doubleValue() + 1.0d);
    }
}
