package app.theme

import com.solverex.app.common.model.AppButtons
import com.solverex.app.common.model.ButtonTextStyle

object ButtonStyles {
    /**
     * Each lazy reads appButtons once, on first access, so appButtons must be set before any
     * getter runs; later assignments are ignored.
     */
    private val cornerRadius = lazy { appButtons?.cornerRadius ?: 0 }
    fun getCornerRadius() = cornerRadius.value

    private val borderWidth = lazy { appButtons?.borderWidth ?: 0 }
    fun getBorderWidth() = borderWidth.value

    val textStyle = lazy { appButtons?.textStyle ?: ButtonTextStyle.UPPERCASE }

    // Icon names with dashes turned into underscores and "icon_" appended, for both keys and values
    val iconMappings = lazy {
        // If two keys become equal after dashes are replaced, the last entry wins.
        appButtons?.iconMappings?.entries?.associate { entry ->
            entry.key.replace('-', '_') + "icon_" to entry.value.replace('-', '_') + "icon_"
        } ?: emptyMap()
    }

    var appButtons: AppButtons? = null
}
