/*
 * Runnable that plays one kind of click effect on a target.
 */
package app.common

import app.animation.animateAlpha
import app.animation.animateTransform
import ui.text.ExpandableCaption

/**
 * Kind 2 expands an ExpandableCaption: the full caption and its backdrop show, and the truncated
 * one hides.
 */
class ClickAction(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        // Kinds other than 2 do nothing.
        when (kind) {
            2 -> {
                // For kind 2 the target must be an ExpandableCaption, or the cast throws
                // ClassCastException.
                val caption = target as ExpandableCaption
                caption.expandedCaption.animateAlpha()
                caption.truncatedCaption.animateTransform()
                caption.toggleView.animateAlpha()
            }
        }
    }
}
