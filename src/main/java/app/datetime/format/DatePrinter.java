/*
 * Printing side of the date format classes, the counterpart of DateEntry.
 */
package app.datetime.format;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;

/**
 * Prints an instant, given as local millis with its chronology, offset and zone.
 */
public interface DatePrinter {
    int estimatePrintedLength();

    /**
     * Output is appended to sb after any text already in it.
     */
    void printTo(StringBuilder sb, long instant, Chronology chrono, int displayOffset, DateTimeZone displayZone, Locale locale) throws IOException;
}
