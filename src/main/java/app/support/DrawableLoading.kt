package app.support

import android.graphics.drawable.Drawable

/**
 * Loads the file at this path as a drawable; null when it cannot be read.
 */
fun String.loadDrawableFromPath(): Drawable? = AppDrawableUtils.loadDrawableFromPath(this)
