package app.model;

import ud.b_2;
import ud.c_2;

public final class ValueTriple {
    public final b_2 first;
    public final b_2 second;
    public final c_2 third;

    public ValueTriple(b_2 range, b_2 range2, c_2 index) {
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
        b_2 range = this.first;
        b_2 range2 = valueTriple.first;
        // Fields compare null-safely: two nulls are equal, and null against a non-null value is
        // not.
        if (range == null ? range2 != null : !range.equals(range2)) {
            return false;
        }
        b_2 range3 = this.second;
        b_2 range4 = valueTriple.second;
        if (range3 == null ? range4 != null : !range3.equals(range4)) {
            return false;
        }
        c_2 index = this.third;
        c_2 index2 = valueTriple.third;
        return index == null ? index2 == null : index.equals(index2);
    }

    @Override
    public final int hashCode() {
        b_2 range = this.first;
        int hash = range == null ? 0 : range.hashCode();
        b_2 range2 = this.second;
        // XOR of the three hashes, with null counting as 0. Swapping first and second gives the
        // same hash, but equals still tells them apart.
        int hash2 = hash ^ (range2 == null ? 0 : range2.hashCode());
        c_2 index = this.third;
        return hash2 ^ (index != null ? index.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        sb.append(this.first);
        sb.append(" , ");
        sb.append(this.second);
        sb.append(" : ");
        c_2 index = this.third;
        // Only field a of the third value is printed, so the output looks like "[ x , y : 3 ]".
        sb.append(index == null ? "null" : Integer.valueOf(index.a));
        sb.append(" ]");
        return sb.toString();
    }
}
