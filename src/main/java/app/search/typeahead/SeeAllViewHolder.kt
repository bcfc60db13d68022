/*
 * Holds the label view and context of the see-all row. SearchTypeaheadAdapter writes the query
 * into the label and routes clicks to SeeAllClickListener.
 */
package app.search.typeahead

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView

class SeeAllViewHolder(val container: View) : RecyclerView.ViewHolder(container) {

  companion object {

    const val VIEW_TYPE_SEE_ALL = 0
  }

  val context: Context = container.context

  val labelView = container.findViewById<KinnTextView>(R.id.label)

  interface SeeAllClickListener {

    fun onSeeAllClick()
  }
}
