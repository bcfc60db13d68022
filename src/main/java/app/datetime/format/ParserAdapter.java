/*
 * Reverse of CompositeParser: a DateEntry seen as a PatternComponent, with no state besides entry.
 */
package app.datetime.format;

/**
 * Presents a DateEntry as a PatternComponent.
 */
public final class ParserAdapter implements PatternComponent, DateEntry {
    public final DateEntry entry;

    public ParserAdapter(DateEntry entry) {
        this.entry = entry;
    }

    @Override
    public int estimatePrintedLength() {
        return entry.estimatePrintedLength();
    }

    @Override
    public int parseInto(ParseBucket parsedResult, String source, int position) {
        // The result passes through unchanged, so failure codes keep their meaning.
        return entry.parseInto(parsedResult, source, position);
    }
}
