/*
 * Holds three ints with value equality: two triples are equal exactly when all three fields match,
 * and the hash combines the fields in order.
 */
package playback;

/** An immutable integer triple. */
public final class IntTriple {
    public final int first;
    public final int second;
    public final int third;

    public IntTriple(int first, int second, int third) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntTriple)) {
            return false;
        }
        IntTriple other = (IntTriple) obj;
        if (this.first != other.first || this.second != other.second) {
            return false;
        }
        if (this.third != other.third) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: (1, 2, 3) gives ((527 + 1) * 31 + 2) * 31 + 3 = 507473, so swapping fields
        // changes the hash.
        return ((527 + this.first) * 31 + this.second) * 31 + this.third;
    }
}
