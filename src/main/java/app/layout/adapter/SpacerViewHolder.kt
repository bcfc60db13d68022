package app.layout.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.getScreenHeight
import app.network.setHeight

class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    init {
        // Resize the spacer to fit the screen height
        view.run {
            // Set once at creation, so a recycled holder keeps the height it was built with.
            setHeight(getScreenHeight(context))
        }
    }

    companion object {
        const val TYPE = 0
    }
}
