/*
 * Holds a product tile's views. On construction it makes the image a square and gives the tile a
 * fixed width and a taller height, all worked out from the screen width.
 */
package app.callatro.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.callatro.model.ProductImpression
import app.network.UiUtils

class ProductGridViewHolder(
  val container: View
) : RecyclerView.ViewHolder(container) {

  interface ProductClickListener {
    fun onClick(productImpression: ProductImpression)
  }

  val image = container.findViewById<KinnImageView>(R.id.product_image)
  val title = container.findViewById<KinnTextView>(R.id.product_title)

  val imageSize: Int

  init {
    val context = container.context
    val paddingSmall = context.resources.getDimensionPixelSize(R.dimen.padding_small)

    imageSize = (UiUtils.getScreenWidth(context) * 5 / 16f).toInt()

    UiUtils.setSize(image, imageSize, imageSize)
    // The tile width matches the image side. A screen width of 1080 gives 337.5, truncated to 337.
    // The height below then becomes 337 * 1.3333334, truncated to 449.
    UiUtils.setWidth(container, (UiUtils.getScreenWidth(context) * 5 / 16f).toInt())
    UiUtils.setHeight(container, ((UiUtils.getScreenWidth(context) * 5 / 16f).toInt() * 1.3333334f).toInt())
  }

  companion object {
    const val DEFAULT_TYPE = 0
  }
}
