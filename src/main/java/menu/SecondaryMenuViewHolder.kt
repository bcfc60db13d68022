/*
 * Holds a level-1 menu row's dividers, label and icon, found once at construction. It tints them
 * like a primary row and also gives the row a faint background of the same foreground color.
 */
package menu

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import androidx.core.graphics.ColorUtils

class SecondaryMenuViewHolder(val container: View) : RecyclerView.ViewHolder(container) {

    companion object {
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
        // setAlphaComponent replaces the color's alpha with 12 out of 255, about 5% opacity, so
        // the row is only slightly shaded.
        container.setBackgroundColor(ColorUtils.setAlphaComponent(navigationBarForegroundColor, 12))
    }
}
