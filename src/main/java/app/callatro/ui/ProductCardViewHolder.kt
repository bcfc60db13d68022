/*
 * Holds the views of one product card and makes its image a square when the holder is built.
 */
package app.callatro.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import app.network.UiUtils

internal class ProductCardViewHolder(
  val container: View
) : RecyclerView.ViewHolder(container) {

  interface ItemClickListener {
    fun onClick(value: String)
  }

  val image = container.findViewById<KinnImageView>(R.id.product_image)
  val title = container.findViewById<KinnTextView>(R.id.product_title)

  /**
   * The side is half the visible width left after six small paddings. For example, a width of 1080
   * and a padding of 16 give (1080 - 96) / 2 = 492 pixels.
   */
  val imageSize: Int = run {
    val context = container.context
    val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.padding_small)
    (UiUtils.getVisibleWidth(context) - horizontalPadding * 6) / 2
  }

  init {
    UiUtils.setSize(image, imageSize, imageSize)
  }

  companion object {
    const val DEFAULT_TYPE = 0
  }
}
