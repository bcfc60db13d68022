package app.layout.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.layout.model.SubscriptionMetadata

/**
 * Holds the subscription block's views only. There is no bind method, so filling itemContainer and
 * wiring cta happen outside this class. thumbnailSize is read once in whole pixels, so every
 * thumbnail in a holder shares one size.
 */
class SubscriptionViewHolder(val container: View) : RecyclerView.ViewHolder(container) {
    interface SubscriptionClickListener {
        fun onSubscriptionClick(subscriptionPreference: SubscriptionMetadata)
    }

    /**
     * The context of the [container]'s.
     */
    val context: Context = container.context

    /**
     * The text view for the title.
     */
    val title: KinnTextView = container.findViewById(R.id.title)

    /**
     * The text view for the subtitle.
     */
    val subtitle: KinnTextView = container.findViewById(R.id.subtitle)

    /**
     * The container for the subscription items.
     */
    val itemContainer: LinearLayout = container.findViewById(R.id.item_container)

    /**
     * The CTA button.
     */
    val cta: View = container.findViewById(R.id.cta)

    /**
     * The size of the thumbnail for the subscription item.
     */
    val thumbnailSize = context.resources.getDimensionPixelSize(R.dimen.subscription_item_thumbnail_size)

    companion object {
        /**
         * The type of the view holder.
         */
        const val TYPE = 0
    }
}
