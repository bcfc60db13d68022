/*
 * wrap returns the very context it is given and adds no configuration.
 */
package app.support

import android.content.Context

/** Applies the app's locale to a context. The app sets no locale of its own, so the context stays as it is. */
object LocaleHelper {
    fun wrap(context: Context): Context = context
}
