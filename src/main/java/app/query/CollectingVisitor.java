/*
 * Gathers, during a jsoup tree walk, every element that the evaluator matches against the fixed
 * root into the shared Elements list.
 */
package app.query;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;
import org.jsoup.select.NodeVisitor;

public final class CollectingVisitor implements NodeVisitor {

    public final Element root;

    public final Elements elements;

    public final Evaluator evaluator;

    public CollectingVisitor(Element root, Elements elements, Evaluator evaluator) {
        this.root = root;
        this.elements = elements;
        this.evaluator = evaluator;
    }

    @Override // org.jsoup.select.NodeVisitor
    public final void head(Node node, int depth) {
        // Text, comment and other non-element nodes are skipped; matches are appended in the order
        // head is called, which for jsoup's traversal is document order.
        if (node instanceof Element) {
            Element element = (Element) node;
            if (this.evaluator.matches(this.root, element)) {
                this.elements.add(element);
            }
        }
    }

    @Override // org.jsoup.select.NodeVisitor
    public final void tail(Node node, int depth) {
    }
}
