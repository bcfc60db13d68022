/*
 * Holds a level-2 menu row's bar and label, found once at construction. Everything is tinted from
 * the navigation bar foreground color at different alphas, and the adapter later sets the bar's
 * margins.
 */
package menu

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import androidx.core.graphics.ColorUtils

class TertiaryMenuViewHolder(val container: View) : RecyclerView.ViewHolder(container) {

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * Kept so the adapter can turn padding dimension ids into pixels when binding.
     */
    val context: Context = container.context
    val bar: View
    val label: KinnTextView

    init {
        // NavigationBar
        val navigationBarBackgroundColor = ThemeColors.navigationBarBackgroundColor
        val navigationBarForegroundColor = ThemeColors.navigationBarForegroundColor

        bar = container.findViewById(R.id.bar)
        label = container.findViewById(R.id.label)
        // Alpha 25 of 255 makes the bar about 10% opaque.
        bar.setBackgroundColor(ColorUtils.setAlphaComponent(navigationBarForegroundColor, 25))
        // Alpha 204 of 255 makes the label text 80% opaque.
        label.setTextColor(ColorUtils.setAlphaComponent(navigationBarForegroundColor, 204))
        // Alpha 12 gives the same roughly 5% background as secondary rows.
        container.setBackgroundColor(ColorUtils.setAlphaComponent(navigationBarForegroundColor, 12))
    }
}
