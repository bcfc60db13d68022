/*
 * A static helper that filters a raw argument list down to one type, opening one level of nested
 * lists.
 */
package function;

import java.util.ArrayList;
import java.util.List;

import context.SortContext;

public final class Casts {
    /**
     * The private constructor means the class is never instantiated.
     */
    private Casts() {
    }

    /**
     * Collects the arguments of the given type; a list argument contributes each of its elements
     * of that type. Other values are skipped.
     */
    public static <T> List<T> castAll(Class<T> type, SortContext sortContext, List list) {
        // An empty list, or one with no match, gives an empty list and never null.
        ArrayList<T> values = new ArrayList<>();
        for (Object value : list) {
            // Only one level is opened, so a list inside a list is checked against the type rather
            // than opened; for example, with Integer, [1, [2, "a"], "b"] gives [1, 2].
            if (value instanceof List) {
                for (Object element : (List) value) {
                    if (type.isInstance(element)) {
                        values.add(type.cast(element));
                    }
                }
            } else if (type.isInstance(value)) {
                values.add(type.cast(value));
            }
        }
        return values;
    }
}
