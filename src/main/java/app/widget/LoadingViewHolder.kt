/*
 * Holds the inflated loading row. The factory inflates layout_item_loading against the list's
 * parent without attaching it, which leaves attaching to RecyclerView.
 */
package app.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R

/**
 * A row that shows only a spinner while the next page loads.
 */
class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    object Factory {
        fun create(context: Context, parent: ViewGroup): LoadingViewHolder =
            LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_loading, parent, false))
    }
}
