/*
 * Inflates a VIP level badge into itself and styles it from the theme. The badge gets a
 * pill-shaped background in the badge background colour, and its icon and text use the badge
 * foreground colour. Only the text view is exposed for callers to set.
 */
package com.solverex.app.layout.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import app.theme.ThemeColors

class LoyaltyVipLabel(
  context: Context,
  attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
  /**
   * This block has to stay above the view properties, because initialisers run in declaration
   * order and the lookups need the inflated children.
   */
  init {
    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    layoutInflater.inflate(R.layout.layout_item_loyalty_vip_label, this, true)
  }

  private val contentContainer: View = findViewById(R.id.content_container)

  private val vipLevelIcon: ImageView = contentContainer
    .findViewById(R.id.vip_level_icon)

  val vipLevelText: KinnTextView = contentContainer
    .findViewById(R.id.vip_level_text)

  init {
    contentContainer.run {
      val backgroundColor = ThemeColors.badgeBackgroundColor()
      background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // When drawn, GradientDrawable limits the radius to half the shorter side, so this maximal
        // value gives fully rounded ends at any size.
        cornerRadius = Float.MAX_VALUE
        cornerRadius = Float.MAX_VALUE
        setColor(backgroundColor)
      }
    }

    vipLevelIcon.run {
      // An int colour filter on ImageView uses SRC_ATOP, which replaces the icon's colours while
      // keeping its alpha shape.
      setColorFilter(ThemeColors.badgeForegroundColor())
    }

    vipLevelText.run {
      setTextColor(ThemeColors.badgeForegroundColor())
    }
  }
}
