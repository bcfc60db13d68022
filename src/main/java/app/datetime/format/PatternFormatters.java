/*
 * Turns a date-time pattern string such as "yyyy-MM-dd HH:mm" into a DateTimeFormatter and caches
 * the result per pattern. forPattern walks the pattern with nextToken, which returns either a run
 * of one repeated letter or a literal prefixed with a quote mark. Each letter run becomes a
 * FormatterBuilder call chosen by its letter and length. For year fields, isNumeric checks whether
 * the following token is numeric, which sets the year's digit limit.
 */
package app.datetime.format;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

import util.StringUtil;

public final class PatternFormatters {
    /**
     * Shared across threads. New entries are added only while the map holds fewer than 500, so
     * once it is full, other patterns are rebuilt on every call.
     */
    public static final ConcurrentHashMap<String, DateTimeFormatter> cache = new ConcurrentHashMap();

    static {
        new AtomicReferenceArray<>(25);
    }

    /**
     * An empty pattern or an unlisted letter throws IllegalArgumentException; a null pattern fails
     * at length().
     */
    public static DateTimeFormatter forPattern(String pattern) {
        if (pattern.length() != 0) {
            ConcurrentHashMap concurrentHashMap = cache;
            DateTimeFormatter formatter = (DateTimeFormatter) concurrentHashMap.get(pattern);
            if (formatter == null) {
                FormatterBuilder builder = new FormatterBuilder();
                int length = pattern.length();
                // The one-element array lets nextToken return the index of the token's last
                // character along with the token.
                int[] indexRef = new int[1];
                int tokenEnd;
                // tokenEnd is the index of the current token's last character, so the next token
                // starts just after it.
                for (int i = 0; i < length; i = tokenEnd + 1) {
                    indexRef[0] = i;
                    String str = nextToken(pattern, indexRef);
                    tokenEnd = indexRef[0];
                    int tokenLength = str.length();
                    if (tokenLength == 0) {
                        break;
                    }
                    char c = str.charAt(0);
                    // Literal tokens carry a leading quote added by nextToken. Stripping it leaves
                    // the text, and text of one character uses appendLiteralChar; for example, the
                    // pattern "''" gives the single character '.
                    if (c == '\'') {
                        str = str.substring(1);
                        if (str.length() == 1) {
                            builder.appendLiteralChar(str.charAt(0));
                        } else {
                            builder.appendLiteral(new String(str));
                        }
                        continue;
                    }
                    switch (c) {
                        // Numeric fields pass the run length and a fixed count to appendNumeric: 2
                        // for most letters, 3 for D and 1 for e. For example, "dd" gives
                        // (dayOfMonth, 2, 2).
                        case 'h':
                            builder.appendNumeric(DateTimeFieldType.clockhourOfHalfday(), tokenLength, 2);
                            continue;
                        case 'k':
                            builder.appendNumeric(DateTimeFieldType.clockhourOfDay(), tokenLength, 2);
                            continue;
                        case 'm':
                            builder.appendNumeric(DateTimeFieldType.minuteOfHour(), tokenLength, 2);
                            continue;
                        case 's':
                            builder.appendNumeric(DateTimeFieldType.secondOfMinute(), tokenLength, 2);
                            continue;
                        case 'K':
                            builder.appendNumeric(DateTimeFieldType.hourOfHalfday(), tokenLength, 2);
                            continue;
                        case 'H':
                            builder.appendNumeric(DateTimeFieldType.hourOfDay(), tokenLength, 2);
                            continue;
                        case 'D':
                            builder.appendNumeric(DateTimeFieldType.dayOfYear(), tokenLength, 3);
                            continue;
                        case 'G':
                            builder.appendField(DateTimeFieldType.era());
                            continue;
                        // One or two M letters give a number. Three give a FieldComponent with its
                        // flag set, and four or more use appendField.
                        case 'M':
                            if (tokenLength >= 3) {
                                if (tokenLength >= 4) {
                                    builder.appendField(DateTimeFieldType.monthOfYear());
                                } else {
                                    builder.appendComponent(new FormatterBuilder.FieldComponent(DateTimeFieldType.monthOfYear(), true));
                                }
                            } else {
                                builder.appendNumeric(DateTimeFieldType.monthOfYear(), tokenLength, 2);
                            }
                            continue;
                        // The run length is passed twice; for example, "SSS" gives (secondOfDay,
                        // 3, 3).
                        case 'S':
                            builder.appendFraction(DateTimeFieldType.secondOfDay(), tokenLength, tokenLength);
                            continue;
                        // One Z builds an OffsetComponent with its flag false, and two build one
                        // with its flag true. Three or more pass the ZoneIdComponent singleton to
                        // both slots of appendPair.
                        case 'Z':
                            if (tokenLength == 1) {
                                builder.appendComponent(new FormatterBuilder.OffsetComponent(null, "Z", false, 2));
                                continue;
                            } else if (tokenLength == 2) {
                                builder.appendComponent(new FormatterBuilder.OffsetComponent(null, "Z", true, 2));
                                continue;
                            } else {
                                FormatterBuilder.ZoneIdComponent zoneIdComponent = FormatterBuilder.ZoneIdComponent.INSTANCE;
                                builder.appendPair(zoneIdComponent, zoneIdComponent);
                                continue;
                            }
                        case 'a':
                            builder.appendField(DateTimeFieldType.halfdayOfDay());
                            continue;
                        case 'd':
                            builder.appendNumeric(DateTimeFieldType.dayOfMonth(), tokenLength, 2);
                            continue;
                        case 'e':
                            builder.appendNumeric(DateTimeFieldType.dayOfWeek(), tokenLength, 1);
                            continue;
                        case 'w':
                            builder.appendNumeric(DateTimeFieldType.weekOfWeekyear(), tokenLength, 2);
                            continue;
                        case 'C':
                            builder.appendVariableNumeric(DateTimeFieldType.centuryOfEra(), tokenLength, tokenLength);
                            continue;
                        case 'E':
                            if (tokenLength >= 4) {
                                builder.appendField(DateTimeFieldType.dayOfWeek());
                            } else {
                                builder.appendComponent(new FormatterBuilder.FieldComponent(DateTimeFieldType.dayOfWeek(), true));
                            }
                            continue;
                        // Four or more z letters pair ZoneNameComponent(0) with null; fewer use
                        // one ZoneNameComponent(1) in both slots.
                        case 'z':
                            if (tokenLength >= 4) {
                                builder.appendPair(new FormatterBuilder.ZoneNameComponent(0), null);
                            } else {
                                FormatterBuilder.ZoneNameComponent zoneNameComponent = new FormatterBuilder.ZoneNameComponent(1);
                                builder.appendPair(zoneNameComponent, zoneNameComponent);
                            }
                            continue;
                        // Y, x and y leave the switch for the year handling below; every unlisted
                        // letter throws.
                        case 'Y':
                        case 'x':
                        case 'y':
                            break;
                        default:
                            throw new IllegalArgumentException(StringUtil.concat("Illegal pattern component: ", str));
                    }
                    // Year-like fields: two letters mean a two-digit year pivoted around the current year
                    if (tokenLength == 2) {
                        boolean isNumeric;
                        if (tokenEnd + 1 < length) {
                            indexRef[0] = indexRef[0] + 1;
                            isNumeric = true ^ isNumeric(nextToken(pattern, indexRef));
                            indexRef[0] = indexRef[0] - 1;
                        } else {
                            isNumeric = true;
                        }
                        if (c != 'x') {
                            DateTime now = new DateTime();
                            // The pivot is the current year minus 30, read from a new DateTime; x
                            // uses the week-based year instead.
                            int pivot = now.getChronology().year().get(now.getMillis()) - 30;
                            builder.appendComponent(new FormatterBuilder.TwoDigitYearComponent(DateTimeFieldType.year(), pivot, isNumeric));
                        } else {
                            DateTime now = new DateTime();
                            int pivot = now.getChronology().weekyear().get(now.getMillis()) - 30;
                            builder.appendComponent(new FormatterBuilder.TwoDigitYearComponent(DateTimeFieldType.weekyear(), pivot, isNumeric));
                        }
                    } else {
                        // Other run lengths allow up to 9 digits unless the next token is numeric,
                        // which caps the digit limit at the run length. For example, "yyyyMMdd"
                        // gives year (4, 4), while "yyyy-MM" gives (4, 9).
                        int maxDigits = 9;
                        if (tokenEnd + 1 < length) {
                            indexRef[0] = indexRef[0] + 1;
                            if (isNumeric(nextToken(pattern, indexRef))) {
                                maxDigits = tokenLength;
                            }
                            indexRef[0] = indexRef[0] - 1;
                        }
                        // Y maps to year of era through appendNumeric; x maps to week-based year
                        // and y to year through appendVariableNumeric.
                        if (c != 'Y') {
                            if (c != 'x') {
                                if (c == 'y') {
                                    builder.appendVariableNumeric(DateTimeFieldType.year(), tokenLength, maxDigits);
                                }
                            } else {
                                builder.appendVariableNumeric(DateTimeFieldType.weekyear(), tokenLength, maxDigits);
                            }
                        } else {
                            builder.appendNumeric(DateTimeFieldType.yearOfEra(), tokenLength, maxDigits);
                        }
                    }
                }
                // If another thread cached this pattern first, putIfAbsent returns that formatter,
                // and callers use it instead of the new one.
                formatter = builder.toFormatter();
                if (concurrentHashMap.size() < 500) {
                    DateTimeFormatter existing = (DateTimeFormatter) concurrentHashMap.putIfAbsent(pattern, formatter);
                    if (existing != null) {
                        return existing;
                    }
                }
                return formatter;
            }
            return formatter;
        }
        throw new IllegalArgumentException("Invalid pattern specification");
    }

    /**
     * Returns true for tokens that start with C, D, F, H, K, S, W, Y, c, d, e, h, k, m, s, w, x or
     * y, and for M only when the run is one or two letters. Empty tokens, literals starting with a
     * quote and other letters give false.
     */
    public static boolean isNumeric(String str) {
        int length = str.length();
        if (length > 0) {
            char charAt = str.charAt(0);
            if (charAt == 'F' || charAt == 'W') {
                return true;
            }
            if (charAt != 'M') {
                if (charAt != 'c' && charAt != 'e') {
                    switch (charAt) {
                        case 'C':
                        case 'D':
                        case 'H':
                        case 'K':
                        case 'S':
                            break;
                        default:
                            switch (charAt) {
                                case 'Y':
                                case 'd':
                                case 'h':
                                case 'k':
                                case 'm':
                                case 's':
                                case 'w':
                                case 'x':
                                case 'y':
                                    break;
                                default:
                                    return false;
                            }
                    }
                }
            } else if (length > 2) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads one token from indexRef[0] and leaves indexRef[0] on its last character; the start
     * index must be inside the string. A letter yields the run of that same letter; for example,
     * "yyyy-MM" from 0 gives "yyyy" with index 3. Anything else yields a literal prefixed with a
     * quote. In a literal, non-letters are copied, and single quotes toggle a section where
     * letters are copied too.
     */
    public static String nextToken(String s, int[] indexRef) {
        StringBuilder sb = new StringBuilder();
        int i = indexRef[0];
        int length = s.length();
        char nextChar = s.charAt(i);
        if ((nextChar >= 'A' && nextChar <= 'Z') || (nextChar >= 'a' && nextChar <= 'z')) {
            sb.append(nextChar);
            while (true) {
                int pos = i + 1;
                if (pos >= length || s.charAt(pos) != nextChar) {
                    break;
                }
                sb.append(nextChar);
                i = pos;
            }
        } else {
            // Literal text; a doubled quote stands for one quote character
            sb.append('\'');
            // For example, "'at' HH" from 0 gives "'at " with index 4.
            boolean inLiteral = false;
            for (; i < length; i++) {
                nextChar = s.charAt(i);
                if (nextChar == '\'') {
                    int pos = i + 1;
                    if (pos < length && s.charAt(pos) == '\'') {
                        sb.append(nextChar);
                        i = pos;
                    } else {
                        inLiteral = !inLiteral;
                    }
                } else if (inLiteral || ((nextChar < 'A' || nextChar > 'Z') && (nextChar < 'a' || nextChar > 'z'))) {
                    sb.append(nextChar);
                } else {
                    // Stepping back leaves the index on the literal's last character, so the
                    // unquoted letter starts the next token.
                    i--;
                    break;
                }
            }
        }
        indexRef[0] = i;
        return sb.toString();
    }

}
