package app.query;

import tk.i;
import tk.m_2;

/**
 * Adds every element that the evaluator matches against root, in the order head is called.
 */
public final class CollectingVisitor implements NodeVisitor {

    public final i root;

    public final Elements elements;

    public final Evaluator evaluator;

    public CollectingVisitor(i root, Elements elements, Evaluator evaluator) {
        this.root = root;
        this.elements = elements;
        this.evaluator = evaluator;
    }

    @Override // app.query.NodeVisitor
    public final void head(m_2 node, int depth) {
        // Nodes that are not elements are skipped.
        if (node instanceof i) {
            i element = (i) node;
            if (this.evaluator.matches(this.root, element)) {
                this.elements.add(element);
            }
        }
    }

    /**
     * Nothing is done on leaving a node; matching happens only on entry.
     */
    @Override // app.query.NodeVisitor
    public final void tail(m_2 node, int depth) {
    }
}
