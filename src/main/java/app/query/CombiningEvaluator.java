/*
 * Combines several jsoup evaluators into one: And needs every part to match, Or needs any. Both
 * loop only over the first count entries, so count must be set after the list is filled.
 */
package app.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

public abstract class CombiningEvaluator extends Evaluator {
    public final ArrayList<Evaluator> evaluators = new ArrayList<>();
    /**
     * Cached list size read by matches; entries added later without updating it are not consulted.
     */
    public int count = 0;

    public static final class And extends CombiningEvaluator {
        public And(Evaluator... items) {
            this(Arrays.asList(items));
        }

        public And(List list) {
            this.evaluators.addAll(list);
            count = this.evaluators.size();
        }

        @Override // org.jsoup.select.Evaluator
        public final boolean matches(Element root, Element element) {
            // Stops at the first failing part; with no parts it returns true.
            for (int index = 0; index < this.count; index++) {
                if (!this.evaluators.get(index).matches(root, element)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String toString() {
            return StringUtil.join(this.evaluators, " ");
        }
    }

    public static final class Or extends CombiningEvaluator {
        public Or(final Evaluator... items) {
            super();
            List list = Arrays.asList(items);
            if (this.count > 1) {
                this.evaluators.add(new And(list));
            } else {
                this.evaluators.addAll(list);
            }
            this.count = this.evaluators.size();
        }

        @Override // org.jsoup.select.Evaluator
        public final boolean matches(Element root, Element element) {
            // Returns on the first matching part; with no parts, as after the no-argument
            // constructor, it returns false.
            for (int index = 0; index < this.count; index++) {
                if (this.evaluators.get(index).matches(root, element)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final String toString() {
            // Joined with a comma and a space, so parts printing as "a" and "b" give "a, b".
            return StringUtil.join(this.evaluators, ", ");
        }

        public Or() {
        }
    }
}
