/*
 * Builds a rounded, translucent white card that lays out an optional square thumbnail, a title
 * with an optional subtitle, and a trailing chevron in a row. The constructor inflates the layout,
 * and onFinishInflate styles the card and binds the subviews, so the setters depend on that having
 * run. setSubtitle also trades title lines for subtitle space.
 */
package com.solverex.app.highlights.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import app.support.ResourceHelper
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import app.graphics.ShapeFactory

class HighlightLinkCard(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var thumbnail: KinnImageView
    private lateinit var title: KinnTextView
    private lateinit var subtitle: KinnTextView

    init {
        inflate(context, R.layout.view_highlight_link_card, this)
    }

    /**
     * Bind views and configure appearance.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Orientation and gravity are set in code, so they apply whatever the inflated layout's
        // root declares.
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val padding = context.resources.getDimensionPixelSize(R.dimen.padding_medium)
        // The core-ktx setPadding sets the same value on all four sides.
        setPadding(padding)

        val radius = context.resources.getDimensionPixelSize(R.dimen.corner_radius_small).toFloat()
        // The corner radius comes from the small corner dimension, and the fill is the white_30
        // colour, matching the album header's author pill.
        background = ShapeFactory.createShape(GradientDrawable.RECTANGLE).apply {
            cornerRadius = radius
            setColor(ContextCompat.getColor(context, R.color.white_30))
        }

        thumbnail = findViewById(R.id.thumbnail)
        title = findViewById<KinnTextView>(R.id.title).apply {
            setTextColor(ThemeColors.defaultWhite())
        }

        subtitle = findViewById<KinnTextView>(R.id.subtitle).apply {
            setTextColor(ThemeColors.defaultWhite())
        }

        // The chevron is not kept in a field because nothing changes it after this setup.
        findViewById<ImageView>(R.id.chevron).apply {
            setImageDrawable(
                ResourceHelper.loadResourceDrawable(context, R.drawable.icon_chevron_right, ThemeColors.defaultWhite(), 2)
            )
        }
    }

    /**
     * Set subtitle text, visibility, and title max lines.
     */
    fun setSubtitle(subtitleText: String?) {
        // With a subtitle the title is capped at one line. Without one the title may wrap to two
        // lines to fill the space the subtitle would use.
        if (subtitleText != null) {
            subtitle.text = subtitleText

            title.maxLines = 1
            subtitle.visibility = VISIBLE
        } else {
            title.maxLines = 2
            subtitle.visibility = GONE
        }
    }

    /**
     * Set thumbnail image visibility and load image.
     */
    fun setThumbnailUrl(thumbnailUrl: String?) {
        // A null URL collapses the thumbnail, so the text block moves to the card's start edge.
        if (thumbnailUrl != null) {
            // The image is requested as a square whose side is this dimension in pixels.
            val size = context.resources.getDimensionPixelSize(R.dimen.highlight_link_card_thumbnail_size)
            thumbnail.loadImage(thumbnailUrl, size, size)
            thumbnail.visibility = VISIBLE
        } else {
            thumbnail.visibility = GONE
        }
    }

    /**
     * Set title text.
     */
    fun setTitle(titleText: String) {
        title.text = titleText
    }
}
