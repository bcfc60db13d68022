/*
 * Holds a row whose only bound view is a title text view, looked up once at construction.
 */
package app.layout.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: KinnTextView = view.findViewById(R.id.title_view)

    companion object {
        const val TYPE = 0
    }
}
