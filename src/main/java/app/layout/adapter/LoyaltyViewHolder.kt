/*
 * Holds the loyalty card row and themes it once at construction. The outer container takes the
 * navigation bar background. The points box takes a translucent contrast color, chosen by how
 * bright that background is. The text views take the navigation bar foreground. Binding data and
 * wiring the redeem button happen outside, through the exposed views and the click listener
 * interface.
 */
package app.layout.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.layout.model.LoyaltyMetadata
import com.solverex.app.layout.ui.LoyaltyTierProgressView
import com.solverex.app.layout.ui.LoyaltyVipLabel

class LoyaltyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    interface LoyaltyClickListener {
        fun onClick(loyaltyMetadata: LoyaltyMetadata)
    }

    val vipLabel: LoyaltyVipLabel = view.findViewById(R.id.vip_level_label)
    val title: KinnTextView = view.findViewById(R.id.title)
    val tierProgressBar: LoyaltyTierProgressView = view.findViewById(R.id.tier_progress_bar)
    val pointsTitle: KinnTextView = view.findViewById(R.id.points_title_label)
    val pointsLabel: TextView = view.findViewById(R.id.points_label)
    val redeemButton: KinnButton = view.findViewById(R.id.redeem_button)

    init {
        view.findViewById<View>(R.id.loyalty_container).run {
            setBackgroundColor(ThemeColors.navigationBarBackgroundColor())
        }

        view.findViewById<View>(R.id.loyalty_points_container).run {
            // Set pointsContainer background color relative to the navbar background color
            val navbarBackgroundColor = ThemeColors.navigationBarBackgroundColor()
            // Darkness derived from the weighted RGB luminance of the navbar background
            val darkness = 1 - (Color.red(navbarBackgroundColor) * 0.299 +
                Color.green(navbarBackgroundColor) * 0.587 +
                Color.blue(navbarBackgroundColor) * 0.114) / 255
            // Darkness runs from 0 for white to 1 for black; a navbar color of (200, 200, 200)
            // gives luminance 200 and darkness about 0.22, so the light-background contrast color
            // is used.
            setBackgroundColor(
                if (darkness < 0.5) ThemeColors.contrastOnLightColor() else ThemeColors.contrastOnDarkColor()
            )
            // Set the alpha of the pointsContainer background to 25%
            background.alpha = 63
        }

        // Text uses the navbar foreground color so it stays readable on the navbar-colored
        // container set above.
        title.setTextColor(ThemeColors.navigationBarForegroundColor())
        pointsLabel.setTextColor(ThemeColors.navigationBarForegroundColor())
        pointsTitle.setTextColor(ThemeColors.navigationBarForegroundColor())
    }

    companion object {
        const val TYPE = 0
    }
}
