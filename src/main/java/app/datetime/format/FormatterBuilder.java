/*
 * Builds date formatters by appending parts, in call order, to one Joda-Time
 * DateTimeFormatterBuilder; each append forwards and returns this for chaining. A Component holds
 * its own Joda formatter, built once when the component is created, so one component can be
 * appended to many builders. toFormatter turns the parts into a Joda formatter and wraps its
 * printer and parser in the app's DatePrinter and DateEntry, giving the app's DateTimeFormatter.
 * Either side is null when Joda reports it unsupported.
 */
package app.datetime.format;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;
import org.joda.time.format.DateTimePrinter;

/**
 * Builds a DateTimeFormatter from fields, literals and components, in order, on top of Joda-Time's
 * formatter builder.
 */
public final class FormatterBuilder {
    /**
     * The order of the appends is the order in which parts print and parse.
     */
    private final DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();

    public FormatterBuilder appendLiteralChar(char c) {
        builder.appendLiteral(c);
        return this;
    }

    public FormatterBuilder appendLiteral(String text) {
        builder.appendLiteral(text);
        return this;
    }

    /**
     * An unsigned number of minDigits to maxDigits digits.
     */
    public FormatterBuilder appendNumeric(DateTimeFieldType type, int minDigits, int maxDigits) {
        // minDigits pads the printed value, for example 5 with minDigits 2 prints as 05, while
        // maxDigits caps how many digits parsing reads.
        builder.appendDecimal(type, minDigits, maxDigits);
        return this;
    }

    /**
     * A number that may be signed.
     */
    public FormatterBuilder appendVariableNumeric(DateTimeFieldType type, int minDigits, int maxDigits) {
        // Unlike appendNumeric, a leading minus or plus sign is accepted when parsing, and
        // negatives print with a minus.
        builder.appendSignedDecimal(type, minDigits, maxDigits);
        return this;
    }

    /**
     * The field as full text, such as "January".
     */
    public FormatterBuilder appendField(DateTimeFieldType type) {
        // The text depends on the locale given when printing or parsing.
        builder.appendText(type);
        return this;
    }

    public FormatterBuilder appendFraction(DateTimeFieldType type, int minDigits, int maxDigits) {
        // Prints the fractional part of the field as digits after an implied point; with a second
        // field, half a second and minDigits 3 print as 500.
        builder.appendFraction(type, minDigits, maxDigits);
        return this;
    }

    public FormatterBuilder appendComponent(Component component) {
        // The component's whole formatter becomes one part, printing and parsing as far as it
        // supports each.
        builder.append(component.formatter);
        return this;
    }

    /**
     * Prints with printer and parses with parser; a null parser leaves the part print-only.
     */
    public FormatterBuilder appendPair(Component printer, Component parser) {
        // With a null parser, this part cannot parse, so the formatter that toFormatter builds has
        // no parser and a null DateEntry.
        builder.append(new org.joda.time.format.DateTimeFormatter(printer.formatter.getPrinter(), parser == null ? null : parser.formatter.getParser()));
        return this;
    }

    public DateTimeFormatter toFormatter() {
        // Captures the parts appended so far; later appends do not change this formatter.
        org.joda.time.format.DateTimeFormatter formatter = builder.toFormatter();
        final DateTimePrinter printer = formatter.getPrinter();
        final DateTimeParser parser = formatter.getParser();
        // Adapts Joda's printer to DatePrinter; null when some part cannot print.
        DatePrinter datePrinter = printer == null ? null : new DatePrinter() {
            @Override
            public int estimatePrintedLength() {
                return printer.estimatePrintedLength();
            }

            @Override
            public void printTo(StringBuilder sb, long instant, Chronology chrono, int displayOffset, DateTimeZone displayZone, Locale locale) throws IOException {
                // Joda's printer writes to a StringBuffer, so the text is built there and then
                // copied; if printing throws, sb is left unchanged.
                StringBuffer buffer = new StringBuffer();
                printer.printTo(buffer, instant, chrono, displayOffset, displayZone, locale);
                sb.append(buffer);
            }
        };
        // A Joda parser becomes a PatternComponent wrapped in CompositeParser to give a DateEntry;
        // its estimate is Joda's parsed-length estimate.
        DateEntry dateEntry = parser == null ? null : new CompositeParser(new PatternComponent() {
            @Override
            public int estimatePrintedLength() {
                return parser.estimateParsedLength();
            }

            @Override
            public int parseInto(ParseBucket parsedResult, String source, int position) {
                // ParseBucket is a Joda DateTimeParserBucket, so it goes straight in; Joda returns
                // the new position, or the bitwise complement of the failure position, so a
                // failure at 3 returns -4.
                return parser.parseInto(parsedResult, source, position);
            }
        });
        // Either argument may be null, as computed above.
        return new DateTimeFormatter(datePrinter, dateEntry);
    }

    /**
     * One part of a pattern, printed and parsed by its own formatter.
     */
    public abstract static class Component {
        public final org.joda.time.format.DateTimeFormatter formatter;

        /**
         * The part builder is turned into a formatter here, once, when the component is created.
         */
        Component(DateTimeFormatterBuilder part) {
            this.formatter = part.toFormatter();
        }
    }

    /**
     * A field as text; shortText selects the abbreviated form, such as "Jan".
     */
    public static final class FieldComponent extends Component {
        public FieldComponent(DateTimeFieldType type, boolean shortText) {
            // true gives the short form, such as "Jan", and false the full text.
            super(shortText ? new DateTimeFormatterBuilder().appendShortText(type) : new DateTimeFormatterBuilder().appendText(type));
        }
    }

    /**
     * The zone offset, such as "+0100" or with separators "+01:00"; a zero offset prints as
     * zeroOffsetPrintText when that is set.
     */
    public static final class OffsetComponent extends Component {
        public OffsetComponent(String zeroOffsetPrintText, String zeroOffsetParseText, boolean showSeparators, int fields) {
            // fields is both the minimum and the maximum field count, so exactly that many print:
            // 1 gives hours, 2 adds minutes ("+01:00" with separators), 3 seconds, 4 millis.
            // zeroOffsetParseText is what parsing accepts for zero.
            super(new DateTimeFormatterBuilder().appendTimeZoneOffset(zeroOffsetPrintText, zeroOffsetParseText, showSeparators, fields, fields));
        }
    }

    /**
     * The zone id, such as "Europe/Paris".
     */
    public static final class ZoneIdComponent extends Component {
        /**
         * A single shared instance, since a zone id part has no options.
         */
        public static final ZoneIdComponent INSTANCE = new ZoneIdComponent();

        private ZoneIdComponent() {
            super(new DateTimeFormatterBuilder().appendTimeZoneId());
        }
    }

    /**
     * The zone name: type 0 is the long name, type 1 the short name.
     */
    public static final class ZoneNameComponent extends Component {
        public ZoneNameComponent(int type) {
            // Type 0, the long name, can only print, because Joda builds that part without a
            // parser; any other value gives the short name, parsed against Joda's default zone
            // names.
            super(type == 0 ? new DateTimeFormatterBuilder().appendTimeZoneName() : new DateTimeFormatterBuilder().appendTimeZoneShortName(null));
        }
    }

    /**
     * A two-digit year (or weekyear) read within the hundred years starting 50 years before pivot.
     */
    public static final class TwoDigitYearComponent extends Component {
        public TwoDigitYearComponent(DateTimeFieldType type, int pivot, boolean lenientParse) {
            // Only weekyear picks the weekyear form; every other type is read as a year. With
            // pivot 2000 the range is 1950 to 2049, so "49" reads as 2049 and "50" as 1950;
            // lenientParse accepts longer input as a full year.
            super(type == DateTimeFieldType.weekyear() ? new DateTimeFormatterBuilder().appendTwoDigitWeekyear(pivot, lenientParse) : new DateTimeFormatterBuilder().appendTwoDigitYear(pivot, lenientParse));
        }
    }
}
