package app.layout.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EventLogger as KinnLogger
import app.navigation.ui.NavigationHeaderAdapter
import app.navigation.ui.NavigationItemViewHolder
import com.solverex.app.R
import com.solverex.app.common.model.AppTab
import com.solverex.app.navigation.model.NavigationItem

/**
 * Shows navigation pills in a list with a shimmer placeholder for loading. Nothing in this class
 * assigns the adapter.
 */
class NavigationViewHolder(
    val container: View,
    private val listener: NavigationItemListener,
) : RecyclerView.ViewHolder(container) {
    interface NavigationItemListener {
        fun onItemSelected(navigationItem: NavigationItem)
    }

    /**
     * The context of the [container]'s.
     */
    val context: Context = container.context

    /**
     * The view that holds the UI tab items.
     */
    val recyclerView: RecyclerView = container.findViewById(R.id.recycler_view)

    /**
     * The view to show the loading shimmer animation.
     */
    val shimmerView: View = container.findViewById(R.id.shimmer_view)
    /**
     * Must be assigned before first use, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: NavigationHeaderAdapter

    /**
     * The callback invoked when a navigation item is tapped.
     */
    val navigationCallback: NavigationItemViewHolder.ItemClickListener = object : NavigationItemViewHolder.ItemClickListener {
        // The listener is told before the tap is logged. The log always uses the FOR_YOU tab type,
        // whatever screen hosts this row, along with the tapped index.
        override fun onItemClick(navigationItem: NavigationItem, index: Int) {
            // Notify the listener about the selected navigation item
            listener.onItemSelected(navigationItem)

            // Log the analytics for the item tap
            KinnLogger.logNavigationHeaderItemTap(
                context,
                AppTab.Type.FOR_YOU,
                navigationItem.label,
                index,
            )
        }
    }

    init {
        // Every child of the pill container gets its own rounded drawable in the shimmer color.
        shimmerView.findViewById<ViewGroup>(R.id.navigation_pill_container).forEach {
            val shimmerContext = shimmerView.context
            // Rounded placeholder pill for the loading state
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            drawable.setCornerRadius(Float.MAX_VALUE)
            drawable.setCornerRadius(
                shimmerContext.resources.getDimensionPixelSize(R.dimen.corner_radius_medium).toFloat()
            )
            drawable.setColor(ContextCompat.getColor(shimmerContext, R.color.shimmer_color))
            it.background = drawable
        }
    }

    companion object {
        const val TYPE = 0
    }
}
