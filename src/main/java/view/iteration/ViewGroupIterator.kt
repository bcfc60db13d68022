/*
 * Walks a ViewGroup's children by index, checking childCount on every step. remove(), valid only
 * after next(), deletes the last returned child and moves the index back so that no child is
 * skipped.
 */
package view.iteration

import android.view.View
import android.view.ViewGroup

class ViewGroupIterator(
    private val group: ViewGroup,
) : MutableIterator<View> {
    private var index = 0

    override fun hasNext(): Boolean = index < group.childCount

    override fun next(): View = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()

    override fun remove() {
        group.removeViewAt(--index)
    }
}
