/*
 * Adapts a whole-string translator to the per-index contract. The only allowed call is at index 0,
 * which translates everything and reports every code point as consumed. For "a😀" that is 2 code
 * points over 3 chars, so the base loop jumps to 3 and ends.
 */
package text.escape;

import java.io.StringWriter;

/**
 * Translates the whole input in one call, which must start at index 0.
 */
public abstract class SinglePassTranslator extends CharSequenceTranslator {

    @Override
    public int translate(String input, int index, StringWriter out) {
        if (index != 0) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " should never reach the [index] position");
        }
        translate(input, out);
        return Character.codePointCount(input, 0, input.length());
    }

    public abstract void translate(String input, StringWriter out);
}
