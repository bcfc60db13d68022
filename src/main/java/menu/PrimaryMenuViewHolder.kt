/*
 * Holds a level-0 menu row's divider, label and icon views, found once when the holder is built so
 * that binding does no view lookups. The label and icon are tinted with the theme's navigation bar
 * foreground color.
 */
package menu

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView

class PrimaryMenuViewHolder(
    val container: View
) : RecyclerView.ViewHolder(container) {

    companion object {
        /**
         * MenuAdapter compares item levels against this value to create and bind primary rows.
         */
        const val VIEW_TYPE = 0
    }

    val topDivider: View
    val bottomDivider: View
    val label: KinnTextView
    val icon: ImageView

    init {
        // NavigationBar
        val navigationBarBackgroundColor = ThemeColors.navigationBarBackgroundColor
        val navigationBarForegroundColor = ThemeColors.navigationBarForegroundColor

        topDivider = container.findViewById(R.id.top_divider)
        bottomDivider = container.findViewById(R.id.bottom_divider)
        label = container.findViewById(R.id.label)
        icon = container.findViewById(R.id.icon)
        label.setTextColor(navigationBarForegroundColor)
        icon.setColorFilter(navigationBarForegroundColor)
    }
}
