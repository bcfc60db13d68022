/*
 * A null cart shows a badge count of zero, and nothing happens while the activity has no action
 * bar.
 */
package observers

import androidx.lifecycle.Observer
import com.solverex.app.MainActivity
import com.solverex.app.cart.model.Cart

/** Shows the cart's item count on the header's cart button. */
class CartObserver(private val activity: MainActivity) : Observer<Cart?> {
    override fun onChanged(value: Cart?) {
        activity.actionBar?.updateBadge(value?.itemCount ?: 0)
    }
}
