/*
 * Drives a per-position translator over a whole string. At each position translate(String) asks
 * the abstract translate(input, index, out) what to do. A return of 0 copies the current char, or
 * a full surrogate pair, unchanged. Any other return skips that many code points. A null input
 * gives null.
 */
package text.escape;

import java.io.StringWriter;

/**
 * Translates text piece by piece: translate(input, index, out) writes the replacement for the
 * code points at index and returns how many it consumed, or 0 to keep the character as it is.
 */
public abstract class CharSequenceTranslator {

    public abstract int translate(String input, int index, StringWriter out);

    public final String translate(String input) {
        if (input == null) {
            return null;
        }
        // Starts with room for twice the input length, and StringWriter grows past that if needed.
        StringWriter out = new StringWriter(input.length() * 2);
        int pos = 0;
        int len = input.length();
        while (pos < len) {
            int consumed = translate(input, pos, out);
            if (consumed == 0) {
                char c = input.charAt(pos);
                out.write(c);
                pos++;
                // A high surrogate followed by a low one is copied together, so an untranslated
                // pair is never split.
                if (Character.isHighSurrogate(c) && pos < len && Character.isLowSurrogate(input.charAt(pos))) {
                    out.write(input.charAt(pos));
                    pos++;
                }
                continue;
            }
            // consumed counts code points, not chars. Consuming 1 at an emoji stored as a
            // surrogate pair advances pos by 2.
            for (int pt = 0; pt < consumed; pt++) {
                pos += Character.charCount(Character.codePointAt(input, pos));
            }
        }
        return out.toString();
    }
}
