/*
 * A tap on the subscription call-to-action goes through the same onSubscriptionClick callback,
 * with the same metadata, as the card tap, so both taps act alike.
 */
package app.layout.adapter

import android.view.View
import com.solverex.app.layout.model.SubscriptionMetadata

class SubscriptionCtaClickListener(
    private val metadata: SubscriptionMetadata,
    private val listener: SubscriptionViewHolder.SubscriptionClickListener,
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.onSubscriptionClick(metadata)
    }
}
