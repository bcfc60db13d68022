/*
 * Tapping a link card sends its metadata's link to the listener.
 */
package app.layout.adapter

import android.view.View
import com.solverex.app.layout.model.LinkMetadata

class LinkCardClickListener(
    private val metadata: LinkMetadata,
    private val listener: MediaLinkViewHolder.LinkClickListener,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only the link goes on, not the rest of the metadata.
        listener.onLinkClick(metadata.link)
    }
}
