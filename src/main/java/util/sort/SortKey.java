/*
 * Sort keys tied to an arbitrary id and ordered from highest to lowest. Each subclass supplies a
 * key object, and comparison uses the key's text unless both sides are integer keys. CollectionKey
 * joins its strings, IntKey wraps a number and StringKey wraps text.
 */
package util.sort;

import java.util.Collection;

public abstract class SortKey implements Comparable<SortKey> {
    /**
     * Its key is null, so the text comparison throws a NullPointerException whenever NONE takes
     * part.
     */
    public static final SortKey NONE = new SortKey(null) {
        @Override
        public final Object getKey() {
            return null;
        }
    };

    public Object id;

    public static final class CollectionKey extends SortKey {

        public Collection<String> values;

        public CollectionKey(Object obj, Collection collection) {
            super(obj);
            this.values = collection;
        }

        @Override
        public final Object getKey() {
            // Example: ["a", "b"] gives "a&&b".
            return String.join("&&", this.values);
        }
    }

    public static final class IntKey extends SortKey {

        public int value;

        public IntKey(Object obj, int value) {
            super(obj);
            this.value = value;
        }

        // integer keys compare numerically, in descending order
        @Override
        public final int compareTo(SortKey sortKey) {
            // IntKeys 10 and 9 put 10 first, whereas as text "9" would precede "10". Against any
            // other key kind, the comparison falls back to text.
            return sortKey instanceof IntKey ? Integer.compare(((IntKey) sortKey).value, this.value) : super.compareTo(sortKey);
        }

        @Override
        public final Object getKey() {
            return Integer.valueOf(this.value);
        }
    }

    public static final class StringKey extends SortKey {

        public String value;

        public StringKey(Object obj, String str) {
            super(obj);
            this.value = str;
        }

        @Override
        public final Object getKey() {
            return this.value;
        }
    }

    public SortKey(Object obj) {
        this.id = obj;
    }

    // descending order of the keys' text
    @Override
    public int compareTo(SortKey sortKey) {
        // Multiplying by -1 reverses the order, e.g. "b" against "a" gives -1, so "b" sorts first.
        return getKey().toString().compareTo(sortKey.getKey().toString()) * -1;
    }

    public abstract Object getKey();
}
