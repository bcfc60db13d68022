/*
 * Builds the header shown over an album of highlights: a white title, an optional subtitle, a
 * dismiss button, a position indicator and an optional author pill with thumbnail and name. The
 * constructor inflates the layout into this view, and onFinishInflate then binds the lateinit
 * fields, so every setter must run after that or it throws UninitializedPropertyAccessException.
 * Callers push state in through the setters. Position and progress go straight to the indicator,
 * and the dismiss click goes straight to the button.
 */
package com.solverex.app.highlights.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.support.ResourceHelper
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.model.KinnUser
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.common.ui.PositionIndicator

class AlbumHeader(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var authorPill: View
    private lateinit var authorName: KinnTextView
    private lateinit var authorThumbnail: KinnImageView
    private lateinit var dismissButton: ImageView
    /**
     * Public, unlike the other subviews, so the owner can drive the indicator directly as well as
     * through setPosition and setProgress.
     */
    lateinit var positionIndicator: PositionIndicator
    private lateinit var subtitleView: KinnTextView
    private lateinit var titleView: KinnTextView

    init {
        // Passing this as the root attaches the layout's views as children of this
        // ConstraintLayout, which is what the findViewById calls below search.
        inflate(context, R.layout.view_album_header, this)
    }

    /**
     * Bind subviews.
     */
    override fun onFinishInflate() {
        // The subviews exist only after inflation, so binding happens here rather than in init.
        super.onFinishInflate()
        titleView = findViewById<KinnTextView>(R.id.title_view).apply {
            setTextColor(ThemeColors.defaultWhite())
        }

        subtitleView = findViewById<KinnTextView>(R.id.subtitle_view).apply {
            setTextColor(ThemeColors.defaultWhite())
        }

        dismissButton = findViewById<ImageView>(R.id.dismiss_button).apply {
            setImageDrawable(
                ResourceHelper.loadResourceDrawable(context, R.drawable.icon_x, ThemeColors.defaultWhite(), 2)
            )
        }

        positionIndicator = findViewById(R.id.position_indicator)
        authorPill = findViewById(R.id.author_pill)
        authorThumbnail = findViewById(R.id.author_thumbnail)
        authorName = findViewById(R.id.author_name)
    }

    /**
     * Configure author pill.
     */
    fun setAuthor(author: KinnUser?) {
        // A null author hides the whole pill. A non-null author gets a fresh background, image,
        // name and colour on every call.
        if (author != null) {
            authorPill.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // An oversized radius gives fully rounded ends at any pill height, because a
                // GradientDrawable corner is clamped to half the shorter side.
                cornerRadius = Float.MAX_VALUE
                setColor(ContextCompat.getColor(context, R.color.white_30))
            }
            // The thumbnail is requested as a square whose side is this dimension in pixels.
            val size = context.resources.getDimensionPixelSize(R.dimen.highlight_author_thumbnail_size)
            authorThumbnail.loadImage(author.profilePictureUrl, size, size)
            authorName.text = author.username
            authorName.setTextColor(ThemeColors.defaultWhite())
            authorPill.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the pill takes no space in the constraint layout.
            authorPill.visibility = View.GONE
        }
    }

    /**
     * Set on dismiss click listener.
     */
    fun setOnDismissClickListener(onDismissClickListener: OnClickListener) {
        dismissButton.setOnClickListener(onDismissClickListener)
    }

    /**
     * Set indicator position.
     */
    fun setPosition(position: Int) {
        positionIndicator.setPosition(position)
    }

    /**
     * Set indicator progress.
     */
    fun setProgress(progress: Float) {
        positionIndicator.setProgress(progress)
    }

    /**
     * Set (optional) subtitle text.
     */
    fun setSubtitleText(subtitle: String?) {
        // A null subtitle only hides the view and leaves any earlier text in place, so showing it
        // again requires passing the text again.
        if (subtitle != null) {
            subtitleView.text = subtitle
            subtitleView.visibility = View.VISIBLE
        } else {
            subtitleView.visibility = View.GONE
        }
    }

    /**
     * Set title text.
     */
    fun setTitleText(titleText: String) {
        titleView.text = titleText
    }
}
