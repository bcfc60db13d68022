/*
 * Holds button styling read from appButtons, with defaults when it is null.
 */
package app.theme

import com.solverex.app.common.model.AppButtons
import com.solverex.app.common.model.ButtonTextStyle

object ButtonStyles {
    /**
     * Each lazy reads appButtons once, on first access, and keeps that result even if appButtons
     * changes later.
     */
    private val cornerRadius = lazy { appButtons?.cornerRadius ?: 0 }
    @JvmStatic
    fun getCornerRadius() = cornerRadius.value.toFloat()

    private val borderWidth = lazy { appButtons?.borderWidth ?: 0 }
    @JvmStatic
    fun getBorderWidth() = borderWidth.value.toFloat()

    @JvmField
    val textStyle = lazy { appButtons?.textStyle ?: ButtonTextStyle.UPPERCASE }

    // Icon names with dashes turned into underscores and "icon_" prepended, for both keys and values
    @JvmField
    val iconMappings = lazy {
        // For example, the entry "arrow-left" to "chevron-left" becomes "icon_arrow_left" to
        // "icon_chevron_left".
        appButtons?.iconMappings?.entries?.associate { entry ->
            "icon_" + entry.key.replace('-', '_') to "icon_" + entry.value.replace('-', '_')
        } ?: emptyMap()
    }

    /**
     * Assign this before any style above is first read.
     */
    var appButtons: AppButtons? = null
}
