/*
 * Sets up a floating button found inside a given view: a themed background shape, a tinted message
 * icon, a click handler and a drag touch listener. Setup ends by making the button visible,
 * running animateAlpha on both layers and enabling it. FloatingButtonResetAction repeats those
 * last three steps.
 */
package app.core

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.animation.animateAlpha
import app.graphics.ShapeFactory
import app.support.ResourceHelper
import app.theme.ThemeColors
import app.widget.DraggableTouchListener
import com.solverex.app.R

class FloatingButton(
    @JvmField val context: Context,
    @JvmField val fragmentManager: FragmentManager,
    view: View,
) {

    @JvmField
    val button: View
    @JvmField
    val background: View
    @JvmField
    val foreground: ImageView

    init {
        // Both layers are looked up inside button, so the floating_button id must resolve first.
        button = view.findViewById(R.id.floating_button)
        background = button.findViewById(R.id.button_background)
        foreground = button.findViewById(R.id.button_foreground)

        val shape = ShapeFactory.createShape(1)
        shape.setColor(ThemeColors.primaryButtonBackground)
        background.background = shape
        foreground.setImageDrawable(
            ResourceHelper.loadResourceDrawable(
                context,
                R.drawable.icon_message_square_filled,
                ThemeColors.primaryButtonForeground,
            ),
        )
        // The listeners receive this only after all three view fields have been assigned above.
        button.setOnClickListener(ClickHandler(0, this))
        button.setOnTouchListener(DraggableTouchListener())
        button.visibility = View.VISIBLE
        background.animateAlpha()
        foreground.animateAlpha()
        button.isEnabled = true
    }
}
