/*
 * Groups two data characters and a finder pattern into one value, with equality and hashing that
 * accept null in any slot and a compact printed form.
 */
package app.model;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class ValueTriple {
    public final DataCharacter first;
    public final DataCharacter second;
    public final FinderPattern third;

    public ValueTriple(DataCharacter range, DataCharacter range2, FinderPattern index) {
        this.first = range;
        this.second = range2;
        this.third = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ValueTriple)) {
            return false;
        }
        ValueTriple valueTriple = (ValueTriple) obj;
        DataCharacter range = this.first;
        DataCharacter range2 = valueTriple.first;
        // A null slot equals only another null slot; otherwise the slot's own equals decides, and
        // the first mismatch ends the check.
        if (range == null ? range2 != null : !range.equals(range2)) {
            return false;
        }
        DataCharacter range3 = this.second;
        DataCharacter range4 = valueTriple.second;
        if (range3 == null ? range4 != null : !range3.equals(range4)) {
            return false;
        }
        FinderPattern index = this.third;
        FinderPattern index2 = valueTriple.third;
        return index == null ? index2 == null : index.equals(index2);
    }

    @Override
    public final int hashCode() {
        DataCharacter range = this.first;
        // Each slot adds its hash by XOR, with null adding 0; because XOR ignores order, swapping
        // first and second gives the same hash, which still keeps equal triples at equal hashes.
        int hash = range == null ? 0 : range.hashCode();
        DataCharacter range2 = this.second;
        int hash2 = hash ^ (range2 == null ? 0 : range2.hashCode());
        FinderPattern index = this.third;
        return hash2 ^ (index != null ? index.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        // A null first or second prints as the word null, as StringBuilder does for any null
        // object.
        sb.append(this.first);
        sb.append(" , ");
        sb.append(this.second);
        sb.append(" : ");
        FinderPattern index = this.third;
        // Only the value of the third is printed, so the output looks like "[ x , y : 3 ]".
        sb.append(index == null ? "null" : Integer.valueOf(index.getValue()));
        sb.append(" ]");
        return sb.toString();
    }
}
