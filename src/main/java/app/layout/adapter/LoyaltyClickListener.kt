/*
 * A loyalty tap hands the card's metadata to the listener.
 */
package app.layout.adapter

import android.view.View
import com.solverex.app.layout.model.LoyaltyMetadata

class LoyaltyClickListener(
    private val metadata: LoyaltyMetadata,
    private val listener: LoyaltyViewHolder.LoyaltyClickListener,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The whole metadata goes on, unlike the link listeners, which send only the link.
        listener.onClick(metadata)
    }
}
