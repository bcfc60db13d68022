/*
 * Holds the three typefaces used for text, starting from the platform defaults, and loads font
 * files from app storage by name.
 */
package app.theme

import android.content.Context
import android.graphics.Typeface
import com.solverex.app.common.model.AppFont
import java.io.File

object FontCache {
    var headerBoldTypeface: Typeface = Typeface.DEFAULT_BOLD
    var bodyRegularTypeface: Typeface = Typeface.DEFAULT
    var bodyBoldTypeface: Typeface = Typeface.DEFAULT_BOLD

    fun loadTypeface(context: Context, font: AppFont?): Typeface? {
        return try {
            // Yields null when font is null, the file is absent, or typeface creation throws.
            val fontFile = font?.let { File(context.filesDir, it.name) }?.takeIf { it.exists() }
            fontFile?.let { Typeface.createFromFile(it) }
        } catch (e: Exception) {
            null
        }
    }
}
