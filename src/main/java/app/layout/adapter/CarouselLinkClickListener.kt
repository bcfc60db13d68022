/*
 * Forwards a tapped carousel link to the holder's listener.
 */
package app.layout.adapter

import android.view.View
import com.solverex.app.layout.model.CarouselLink

class CarouselLinkClickListener(
    private val holder: CarouselViewHolder,
    private val link: CarouselLink,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The listener is read at click time, not when this listener is built.
        holder.listener.onLinkClick(link)
    }
}
