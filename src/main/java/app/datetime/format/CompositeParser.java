/*
 * Wraps a PatternComponent so that code asking for a DateEntry can use it; both calls forward
 * unchanged.
 */
package app.datetime.format;

/**
 * Presents a PatternComponent as a DateEntry.
 */
public final class CompositeParser implements DateEntry {
    public final PatternComponent component;

    public CompositeParser(PatternComponent component) {
        this.component = component;
    }

    @Override
    public int estimatePrintedLength() {
        return component.estimatePrintedLength();
    }

    @Override
    public int parseInto(ParseBucket parsedResult, String source, int position) {
        // Returns whatever the component returns, whether a success position or a failure code.
        return component.parseInto(parsedResult, source, position);
    }
}
