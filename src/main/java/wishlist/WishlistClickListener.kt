/*
 * Reads wishlistConfig.url off j_2.a(activity) and hands it to activity.showMessage. A missing
 * config or URL makes the click do nothing.
 */
package wishlist

import android.view.View
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity

/** Opens the brand's wishlist page from the header. */
class WishlistClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = j_2.a(activity).wishlistConfig?.url ?: return
        activity.showMessage(url, null)
    }
}
