package text.escape;

import util.StringUtil;

import java.io.StringWriter;
import java.lang.reflect.Array;

public final class CsvEscape {

    public static final String QUOTE = String.valueOf('"');
    /**
     * Two quote characters, the CSV form of one embedded quote.
     */
    public static final String DOUBLE_QUOTE = StringUtil.concat(QUOTE, QUOTE);
    /**
     * Any of these characters (comma, quote, CR, LF) forces the value to be quoted.
     */
    public static final char[] DELIMITERS = {',', '"', '\r', '\n'};

    /**
     * Writes values without delimiters unchanged. Values with a delimiter are wrapped in quotes,
     * with each QUOTE replaced by DOUBLE_QUOTE.
     */
    public static final class CsvEscaper extends SinglePassTranslator {
        @Override
        public final void translate(String input, StringWriter out) {
            String s = input.toString();
            char[] chars = DELIMITERS;
            // The value is quoted only when it contains a delimiter
            boolean containsNone = true;
            if (s != null && chars != null) {
                int length = s.length();
                int lastIndex = length - 1;
                int charCount = chars.length;
                int lastChar = charCount - 1;
                search:
                for (int i = 0; i < length; i++) {
                    char ch = s.charAt(i);
                    for (int j = 0; j < charCount; j++) {
                        // No delimiter is a high surrogate, so the surrogate clause never decides
                        // a match here. Any character equal to a delimiter counts.
                        if (chars[j] == ch && (!Character.isHighSurrogate(ch) || j == lastChar
                                || i < lastIndex && chars[j + 1] == s.charAt(i + 1))) {
                            containsNone = false;
                            break search;
                        }
                    }
                }
            }
            if (containsNone) {
                out.write(s);
            } else {
                out.write('\"');
                out.write(s.replace(QUOTE, DOUBLE_QUOTE));
                out.write('\"');
            }
        }
    }

    public static final class CsvUnescaper extends SinglePassTranslator {
        @Override
        public final void translate(String input, StringWriter out) {
            // Input must be non-empty, because charAt(0) throws on an empty string. Only values
            // of at least two characters that both start and end with a quote are unwrapped.
            if (input.length() > 1 && input.charAt(0) == '\"' && input.charAt(input.length() - 1) == '\"') {
                String inner = input.subSequence(1, input.length() - 1).toString();
                char[] delimiters = DELIMITERS;
                // Doubled quotes are collapsed only when the quoted value contains a delimiter
                boolean containsDelimiter = false;
                // An empty inner value, such as the input "", skips the search and is written as
                // an empty string.
                if (inner != null && inner.length() != 0 && delimiters != null && Array.getLength(delimiters) != 0) {
                    int length = inner.length();
                    int delimiterCount = delimiters.length;
                    int lastIndex = length - 1;
                    int lastDelimiter = delimiterCount - 1;
                    search:
                    for (int i = 0; i < length; i++) {
                        char ch = inner.charAt(i);
                        for (int j = 0; j < delimiterCount; j++) {
                            if (delimiters[j] == ch && (!Character.isHighSurrogate(ch) || j == lastDelimiter
                                    || i < lastIndex && delimiters[j + 1] == inner.charAt(i + 1))) {
                                containsDelimiter = true;
                                break search;
                            }
                        }
                    }
                }
                if (containsDelimiter) {
                    // DOUBLE_QUOTE and QUOTE are replaced in the reverse of the escaper's order.
                    out.write(inner.replace(DOUBLE_QUOTE, QUOTE));
                } else {
                    out.write(inner);
                }
            } else {
                // Values that are not quoted pass through unchanged.
                out.write(input.toString());
            }
        }
    }
}
