/*
 * Parsing contract: a length estimate and parsing source text from a position into a ParseBucket.
 */
package app.datetime.format;

public interface PatternComponent {
    int estimatePrintedLength();

    int parseInto(ParseBucket parsedResult, String source, int position);
}
