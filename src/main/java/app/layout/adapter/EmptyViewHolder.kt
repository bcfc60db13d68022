/*
 * Wraps a bare list row view with no fields beyond its TYPE constant.
 */
package app.layout.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        const val TYPE = 0
    }
}
