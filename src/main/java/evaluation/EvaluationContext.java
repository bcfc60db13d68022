/*
 * A SortContext that carries a Source whose evaluator is held as a plain Object, so readers must
 * cast it before use.
 */
package evaluation;

import context.SortContext;

/**
 * Evaluation context; source holds the evaluator that reads the document's values.
 */
public class EvaluationContext implements SortContext {
    public final Source source;

    public EvaluationContext(Source source) {
        this.source = source;
    }

    public static final class Source {
        public final Object evaluator;

        public Source(Object evaluator) {
            this.evaluator = evaluator;
        }
    }
}
