/*
 * Inflates the shared header layout in a themed context and checks what HeaderBinder shows. The
 * first test gives only an end and a start button and checks that only those slots show. It also
 * checks that the cart badge follows updateBadge and hides at 0, and that a click runs the
 * handler. The second gives a title plus back, close and text buttons and checks the slot each one
 * fills.
 */
package app.core

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import com.solverex.app.R
import com.solverex.app.common.ui.KinnBadge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaderBinderTest {

    private fun inflateHeader(): ConstraintLayout {
        // Wraps a real, set-up FragmentActivity in AppTheme so that themed attributes in the
        // layout resolve, while @Config swaps in a plain Application.
        val context = ContextThemeWrapper(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), R.style.AppTheme)
        // Inflated with no parent, so the root's XML layout params are not applied.
        return LayoutInflater.from(context).inflate(R.layout.layout_header, null) as ConstraintLayout
    }

    @Test
    fun showsGivenButtonsAndCountsOnTheCartBadge() {
        val header = inflateHeader()
        var cartClicks = 0
        // With showBadge = true, the binder leaves the badge's view id in the cart button's tag,
        // which is read back below.
        val binder = HeaderBinder(
            header,
            endButtonPrimarySpec = HeaderBinder.ButtonSpec({ cartClicks++ }, showBadge = true, iconRes = R.drawable.icon_shopping_cart),
            startButtonPrimarySpec = HeaderBinder.ButtonSpec({ }, iconRes = R.drawable.icon_menu),
        )

        val cart = header.findViewById<ImageView>(R.id.end_button_primary)
        assertEquals(View.VISIBLE, cart.visibility)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.start_button_primary).visibility)
        // Slots given no spec are GONE, not just invisible.
        assertEquals(View.GONE, header.findViewById<View>(R.id.end_button_secondary).visibility)
        assertEquals(View.GONE, header.findViewById<View>(R.id.end_button_text).visibility)

        binder.updateBadge(3)
        val badge = header.findViewById<KinnBadge>(cart.tag as Int)
        assertEquals("3", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)

        // A count of 0 hides the badge rather than showing "0".
        binder.updateBadge(0)
        assertEquals(View.GONE, badge.visibility)

        cart.performClick()
        assertEquals(1, cartClicks)
    }

    @Test
    fun screenNamesForButtonsLandInTheirSlots() {
        val header = inflateHeader()
        // The back button should fill the start slot, the close button the end slot and the text
        // button the end text slot, and a title hides the logo.
        HeaderBinder(
            actionBar = header,
            title = R.string.app_name,
            backButton = HeaderBinder.ButtonSpec(action = { }, icon = R.drawable.icon_arrow_left),
            closeButton = HeaderBinder.ButtonSpec(onClickListener = { }, iconResId = R.drawable.icon_x),
            textButton = HeaderBinder.TextButtonSpec({ }, R.string.app_name),
        )

        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.start_button_primary).visibility)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.end_button_primary).visibility)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.end_button_text).visibility)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.title).visibility)
        assertEquals(View.GONE, header.findViewById<View>(R.id.logo).visibility)
        // Only requires the secondary start slot to be not visible, so GONE and INVISIBLE both
        // pass.
        assertTrue(header.findViewById<View>(R.id.start_button_secondary).visibility != View.VISIBLE)
    }
}
