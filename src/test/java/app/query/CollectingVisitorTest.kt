/*
 * Runs a CollectingVisitor over a parsed page with an And of a tag test and a class test: only the
 * paragraph with class a passes both, and a clone keeps that single match.
 */
package app.query

import org.jsoup.Jsoup
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeTraversor
import org.junit.Assert.assertEquals
import org.junit.Test

class CollectingVisitorTest {
    @Test
    fun collectsTheElementsThatEveryPartMatches() {
        val doc = Jsoup.parse("<p class=a>1</p><p>2</p><div class=a>3</div>")
        val elements = Elements()
        val evaluator = CombiningEvaluator.And(Evaluator.Tag("p"), Evaluator.Class("a"))
        NodeTraversor.traverse(CollectingVisitor(doc, elements, evaluator), doc)
        assertEquals("<p class=\"a\">1</p>", elements.toString())
        assertEquals(1, (elements.clone() as Elements).size)
    }
}
