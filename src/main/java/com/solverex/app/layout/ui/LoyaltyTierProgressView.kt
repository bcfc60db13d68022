/*
 * Inflates a loyalty tier layout into itself and exposes its tier name label, progress bar and two
 * score labels for callers to fill. At construction every one of them is tinted with the theme's
 * navigation bar foreground colour. Inflation must happen before the view lookups, and the colours
 * are applied after them.
 */
package com.solverex.app.layout.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import androidx.core.graphics.ColorUtils
import app.theme.ThemeColors

class LoyaltyTierProgressView(
  context: Context,
  attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
  /**
   * Kotlin runs init blocks and property initialisers in declaration order, so this block must
   * stay above the findViewById properties or they would find no children.
   */
  init {
    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    layoutInflater.inflate(R.layout.layout_item_loyalty_tier_progress, this, true)
  }

  private val contentContainer: View = findViewById(R.id.content_container)

  /**
   * Each lookup searches only inside contentContainer, so these IDs must exist within that
   * container in the inflated layout.
   */
  val currentTierNameLabel: KinnTextView = contentContainer
    .findViewById(R.id.current_tier_name_label)

  val tierProgressBar: LinearProgressIndicator = contentContainer
    .findViewById(R.id.tier_progress_bar)

  val currentTierScoreLabel: KinnTextView = contentContainer
    .findViewById(R.id.current_tier_score_label)

  val nextTierScoreLabel: KinnTextView = contentContainer
    .findViewById(R.id.next_tier_score_label)

  init {
    // The colour is read once here, and nothing in this class applies it again if the theme later
    // changes.
    val foreground = ThemeColors.navigationBarForegroundColor()

    currentTierNameLabel.setTextColor(foreground)
    currentTierScoreLabel.setTextColor(foreground)
    nextTierScoreLabel.setTextColor(foreground)
    tierProgressBar.setIndicatorColor(foreground)
    // The track colour is derived from the same foreground at alpha 63, so bar, track and labels
    // all follow the theme.
    tierProgressBar.setTrackColor(ColorUtils.setAlphaComponent(foreground, 63))
  }
}
