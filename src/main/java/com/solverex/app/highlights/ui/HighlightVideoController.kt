/*
 * Builds the playback control bar for a highlight video, with pause, resume, mute and unmute
 * buttons, a progress slider and a remaining-time countdown. The constructor inflates the layout,
 * and onFinishInflate binds and tints the subviews. The buttons are public so the owner can wire
 * them. Playback drives the view through updateCountdown, which writes both the countdown text and
 * the slider position. User drags flow the other way, through the slider's change listener to
 * onSlideListener. Writes made by the program are filtered out, so updateCountdown never comes
 * back as a slide.
 */
package com.solverex.app.highlights.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.OneShotPreDrawListener
import app.support.ResourceHelper
import app.theme.ThemeColors
import com.google.android.material.slider.Slider
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class HighlightVideoController(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Slider default value.
         */
        private const val DEFAULT_VALUE = 0F
    }

    lateinit var countdown: KinnTextView
    lateinit var muteButton: ImageView
    lateinit var pauseButton: ImageView
    lateinit var resumeButton: ImageView
    lateinit var slider: Slider
    lateinit var unmuteButton: ImageView

    /**
     * Nullable, so drags made before a listener is assigned are silently dropped.
     */
    var onSlideListener: OnSlideListener? = null

    init {
        inflate(context, R.layout.view_highlight_video_controller, this)
    }

    /**
     * Bind subviews and initialize appearance.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val padding = context.resources.getDimensionPixelSize(R.dimen.padding_large)
        // Relative padding puts the large padding at start and end, which follow layout direction,
        // and keeps the vertical padding from the layout.
        setPaddingRelative(padding, paddingTop, padding, paddingBottom)

        gravity = Gravity.CENTER_VERTICAL
        pauseButton = findViewById<ImageView>(R.id.pause_button).apply {
            setImageDrawable(
                ResourceHelper.loadResourceDrawable(context, R.drawable.icon_pause_filled_16, ThemeColors.defaultWhite(), 2)
            )
        }

        resumeButton = findViewById<ImageView>(R.id.resume_button).apply {
            setImageDrawable(
                ResourceHelper.loadResourceDrawable(context, R.drawable.icon_play_filled_16, ThemeColors.defaultWhite(), 2)
            )
        }

        muteButton = findViewById<ImageView>(R.id.mute_button).apply {
            setImageDrawable(
                ResourceHelper.loadResourceDrawable(context, R.drawable.icon_volume_2_filled_16, ThemeColors.defaultWhite(), 2)
            )
        }

        unmuteButton = findViewById<ImageView>(R.id.unmute_button).apply {
            setImageDrawable(
                ResourceHelper.loadResourceDrawable(context, R.drawable.icon_volume_x_filled_16, ThemeColors.defaultWhite(), 2)
            )
        }

        slider = findViewById<Slider>(R.id.slider).apply {
            // The value is reset before the listener is attached, and the listener ignores changes
            // that do not come from the user anyway.
            value = DEFAULT_VALUE
            trackActiveTintList = ColorStateList.valueOf(ThemeColors.defaultWhite())
            trackInactiveTintList = ColorStateList.valueOf(ThemeColors.translucentWhite)
            addOnSlideListener()
        }

        countdown = findViewById<KinnTextView>(R.id.countdown).apply {
            setTextColor(ThemeColors.defaultWhite())
            // Keep the countdown at least as wide as its first drawn width
            OneShotPreDrawListener.add(this, MinWidthRunnable(this, this@HighlightVideoController))
        }
    }

    /**
     * Update countdown text and slider.
     */
    fun updateCountdown(duration: Long, position: Long) {
        // Goes negative once the position passes the duration. The next steps clamp it to zero for
        // display.
        val remaining = duration - position
        // Locale.US keeps the digits ASCII. Because mm is minute of hour, a remaining time of an
        // hour or more wraps: 61 minutes 5 seconds shows as 01:05.
        val format = SimpleDateFormat("mm:ss", Locale.US)
        // The remaining time is a length of time, not a wall-clock instant, so no zone offset applies.
        format.timeZone = TimeZone.getTimeZone("UTC")
        // For example, duration 180000 and position 55000 leave 125000 ms, which is formatted as
        // 02:05.
        val text = format.format(Date(if (remaining < 0) 0 else remaining))
        countdown.text = text

        // For example, position 30000 of duration 120000 gives 0.25. A position past the end is
        // clamped to 1.
        val percentComplete = position / duration.toFloat()
        slider.value = percentComplete.coerceIn(0.0f, 1.0f)
    }

    /**
     * Listen to slider changes and emit callbacks.
     */
    private fun Slider.addOnSlideListener() {
        // fromUser is true only for touches and drags, so values set by updateCountdown do not
        // reach onSlideListener.
        addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                onSlideListener?.onSlide(value)
            }
        }
    }

    /**
     * Interface to notify listener of slide progress.
     */
    interface OnSlideListener {

        /**
         * Receives the slider's new value after a user change.
         */
        fun onSlide(progress: Float)
    }
}
