package app.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tk.i;

public final class Elements extends ArrayList<i> {
    public Elements() {
    }

    @Override // java.util.ArrayList, java.lang.Object
    public final Object clone() {
        // The copy is presized to the current size and holds each entry's D_2() result.
        Elements copy = new Elements(size());
        Iterator<i> it = iterator();
        while (it.hasNext()) {
            copy.add(it.next().D_2());
        }
        return copy;
    }

    @Override // java.util.AbstractCollection, java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<i> it = iterator();
        while (it.hasNext()) {
            i next = it.next();
            // A newline goes only between entries, so there is none at the end and an empty list
            // gives an empty string.
            if (sb.length() != 0) {
                sb.append("\n");
            }
            sb.append(next.u());
        }
        return sb.toString();
    }

    public Elements(int capacity) {
        super(capacity);
    }

    public Elements(List<i> list) {
        super(list);
    }
}
