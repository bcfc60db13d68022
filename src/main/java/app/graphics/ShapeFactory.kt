/*
 * Creates blank GradientDrawables of a chosen shape.
 */
package app.graphics

import android.graphics.drawable.GradientDrawable

object ShapeFactory {
    /**
     * A plain GradientDrawable of the given shape (GradientDrawable.RECTANGLE 0, OVAL 1, ...).
     */
    @JvmStatic
    fun createShape(shape: Int): GradientDrawable = GradientDrawable().apply { this.shape = shape }
}
