/*
 * Contract the date format classes use for parsing one part.
 */
package app.datetime.format;

/**
 * A parser of one part of a date text.
 */
public interface DateEntry {
    int estimatePrintedLength();

    int parseInto(ParseBucket parsedResult, String source, int position);
}
