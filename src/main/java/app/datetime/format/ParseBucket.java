/*
 * Joda-Time's parser bucket under the app's own type, so Joda parsers take it directly.
 */
package app.datetime.format;

import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.format.DateTimeParserBucket;

/**
 * Collects the fields parsed from a text.
 */
public class ParseBucket extends DateTimeParserBucket {
    /**
     * instantLocal is the base that unparsed fields keep; pivotYear serves two-digit years and
     * defaultYear a missing year.
     */
    public ParseBucket(long instantLocal, Chronology chrono, Locale locale, Integer pivotYear, int defaultYear) {
        super(instantLocal, chrono, locale, pivotYear, defaultYear);
    }
}
