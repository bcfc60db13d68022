/*
 * Adapts a per-code-point translation to the index-based translate contract, returning 1 when
 * translateCodePoint handled the code point and 0 otherwise.
 */
package text.escape;

import java.io.StringWriter;

public abstract class CodePointTranslator extends CharSequenceTranslator {

    @Override
    public final int translate(String input, int index, StringWriter out) {
        if (translateCodePoint(Character.codePointAt(input, index), out)) {
            return 1;
        }
        return 0;
    }

    public abstract boolean translateCodePoint(int codePoint, StringWriter out);
}
