/*
 * Chains translators, asking each one, in constructor order, to translate at the current index.
 */
package text.escape;

import java.io.StringWriter;
import java.util.ArrayList;

public final class CompositeTranslator extends CharSequenceTranslator {
    public final ArrayList<CharSequenceTranslator> translators;

    /**
     * Null entries are dropped, so an empty or all-null argument list yields a translator that
     * always returns 0.
     */
    public CompositeTranslator(CharSequenceTranslator... translators) {
        this.translators = new ArrayList<>();
        for (CharSequenceTranslator translator : translators) {
            if (translator != null) {
                this.translators.add(translator);
            }
        }
    }

    // The first translator that consumes input wins
    @Override
    public final int translate(String input, int index, StringWriter out) {
        // A count of 0 passes the same index on to the next translator.
        for (CharSequenceTranslator translator : translators) {
            int count = translator.translate(input, index, out);
            if (count != 0) {
                return count;
            }
        }
        return 0;
    }
}
