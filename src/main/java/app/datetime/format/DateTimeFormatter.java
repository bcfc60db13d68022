/*
 * Immutable formatter that pairs an optional DatePrinter and DateEntry with overrides for locale,
 * chronology, zone, pivot year and default year. print resolves the instant's chronology and
 * applies the overrides through applyOverrides. It then shifts the epoch millis by the zone offset
 * and passes the printer the local millis together with that offset. withUTC returns a copy that
 * uses a UTC zone override.
 */
package app.datetime.format;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadableInstant;
import org.joda.time.chrono.ISOChronology;

public final class DateTimeFormatter {
    public final Chronology chronology;
    public final int defaultYear;
    public final Locale locale;
    public final boolean offsetParsed;
    public final DateEntry parser;
    public final Integer pivotYear;
    public final DatePrinter printer;
    public final DateTimeZone zone;

    /**
     * Leaves every override unset, so printing follows the instant's own chronology and zone; the
     * default year is 2000.
     */
    public DateTimeFormatter(DatePrinter datePrinter, DateEntry dateEntry) {
        this.printer = datePrinter;
        this.parser = dateEntry;
        this.locale = null;
        this.offsetParsed = false;
        this.chronology = null;
        this.zone = null;
        this.pivotYear = null;
        this.defaultYear = 2000;
    }

    /**
     * z sets offsetParsed, num the pivot year and i the default year.
     */
    public DateTimeFormatter(DatePrinter datePrinter, DateEntry dateEntry, Locale locale2, boolean z, Chronology chronology, DateTimeZone zone, Integer num, int i) {
        this.printer = datePrinter;
        this.parser = dateEntry;
        this.locale = locale2;
        this.offsetParsed = z;
        this.chronology = chronology;
        this.zone = zone;
        this.pivotYear = num;
        this.defaultYear = i;
    }

    /**
     * A CompositeParser is unwrapped to its component, and a DateEntry that is already a
     * PatternComponent is returned as is. Any other DateEntry is wrapped in a ParserAdapter, and a
     * null parser gives null.
     */
    public final PatternComponent asParser() {
        DateEntry entry = this.parser;
        if (entry instanceof CompositeParser) {
            return ((CompositeParser) entry).component;
        }
        if (entry instanceof PatternComponent) {
            return (PatternComponent) entry;
        }
        if (entry == null) {
            return null;
        }
        return new ParserAdapter(entry);
    }

    /**
     * DateTimeUtils.getChronology maps null to ISO in the default zone. A configured chronology
     * replaces the result, and a configured zone is applied last, so it overrides the zone of
     * either chronology.
     */
    public Chronology applyOverrides(Chronology chrono) {
        Chronology selected = DateTimeUtils.getChronology(chrono);
        Chronology overrideChronology = this.chronology;
        if (overrideChronology != null) {
            selected = overrideChronology;
        }
        DateTimeZone overrideZone = this.zone;
        return overrideZone != null ? selected.withZone(overrideZone) : selected;
    }

    /**
     * Returns this when UTC is already the zone override; the copy always sets offsetParsed to
     * false.
     */
    public DateTimeFormatter withUTC() {
        return this.zone == DateTimeZone.UTC ? this : new DateTimeFormatter(this.printer, this.parser, this.locale, false, this.chronology, DateTimeZone.UTC, this.pivotYear, this.defaultYear);
    }

    public String print(ReadableInstant instant) {
        DatePrinter datePrinter = this.printer;
        if (datePrinter == null) {
            throw new UnsupportedOperationException("Printing not supported");
        }
        StringBuilder sb = new StringBuilder(datePrinter.estimatePrintedLength());
        try {
            // A null instant means the current time, read in ISO chronology with the default zone.
            long millis = instant == null ? System.currentTimeMillis() : instant.getMillis();
            Chronology chrono;
            if (instant == null) {
                chrono = ISOChronology.getInstance(DateTimeZone.getDefault());
            } else {
                chrono = instant.getChronology();
                if (chrono == null) {
                    chrono = ISOChronology.getInstance(DateTimeZone.getDefault());
                }
            }
            DatePrinter currentPrinter = this.printer;
            if (currentPrinter == null) {
                throw new UnsupportedOperationException("Printing not supported");
            }
            Chronology selected = applyOverrides(chrono);
            DateTimeZone printZone = selected.getZone();
            int offset = printZone.getOffset(millis);
            long offsetMillis = offset;
            long localMillis = millis + offsetMillis;
            // On overflow print in UTC instead of shifting to local time
            if ((millis ^ localMillis) < 0L && (offsetMillis ^ millis) >= 0L) {
                printZone = DateTimeZone.UTC;
                offset = 0;
            } else {
                millis = localMillis;
            }
            // The printer receives local millis with a UTC chronology, so fields are read without
            // a second zone shift, along with the offset and zone for any zone text.
            currentPrinter.printTo(sb, millis, selected.withUTC(), offset, printZone, this.locale);
        } catch (IOException unused) {
        }
        return sb.toString();
    }
}
