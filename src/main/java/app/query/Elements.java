/*
 * A list of jsoup elements whose clone copies each element and whose printed form is the elements'
 * outer HTML, one after another.
 */
package app.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;

public final class Elements extends ArrayList<Element> {
    public Elements() {
    }

    @Override // java.util.ArrayList, java.lang.Object
    public final Object clone() {
        // The copy is presized to the current size and holds a clone of each entry.
        Elements copy = new Elements(size());
        Iterator<Element> it = iterator();
        while (it.hasNext()) {
            // The entries are element clones, so changing them leaves this list's elements
            // untouched.
            copy.add(it.next().clone());
        }
        return copy;
    }

    @Override // java.util.AbstractCollection, java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<Element> it = iterator();
        while (it.hasNext()) {
            Element next = it.next();
            // A newline goes only between entries: two elements give "<a></a>\n<b></b>", and an
            // empty list gives an empty string.
            if (sb.length() != 0) {
                sb.append("\n");
            }
            sb.append(next.outerHtml());
        }
        return sb.toString();
    }

    public Elements(int capacity) {
        super(capacity);
    }

    public Elements(List<Element> list) {
        super(list);
    }
}
