/*
 * Shows a typed verification code one character per cell. An edit text from the inflated layout
 * takes the input, and after every change its characters are copied into the text views of the
 * code container and every cell is restyled. The cell at the current text length gets a looping
 * animated outline with a caret, and the others get a half-transparent outline. The edit text and
 * the cell sequence are only set in onFinishInflate, so code, isComplete and updateCodeViewStyles
 * must not be used before that runs. Focus changes are handed to EnterCodeFocusListener, which
 * receives this view.
 */
package com.solverex.app.onboarding.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.solverex.app.R
import com.solverex.app.common.ui.KinnEditText
import com.solverex.app.common.ui.KinnTextView
import app.onboarding.input.EnterCodeFocusListener
import app.graphics.ShapeFactory
import app.support.AppDrawableUtils
import app.theme.ThemeColors

class EnterCodeEditText(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    lateinit var editText: KinnEditText
    /**
     * A lazy sequence, so every traversal walks the wrapped container again and re-applies the
     * text colour in the mapNotNull step; cells are not cached.
     */
    private lateinit var codeViews: Sequence<KinnTextView>

    init {
        // Attaches the layout's children to this view during construction, which is why the
        // findViewById lookups in onFinishInflate can find them.
        inflate(context, R.layout.view_enter_code_edit_text, this)
    }

    val code get() = editText.text.toString()
    /**
     * True only at exactly six characters; a missing text compares null with 6 and gives false.
     */
    val isComplete get() = editText.text?.length == VERIFICATION_CODE_LENGTH_IN_CHARACTERS

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Children that are not KinnTextView are dropped, so a cell's index is its position among
        // the text views alone.
        codeViews = AppDrawableUtils
            .wrapViewGroup(findViewById<LinearLayout>(R.id.code_container))
            .mapNotNull { view ->
                (view as? KinnTextView)?.apply {
                    setTextColor(ThemeColors.onboardingForegroundColor)
                }
            }

        // Tapping moves the cursor to the end, so input is appended or deleted at the end and the
        // text length names the next cell to fill.
        findViewById<KinnEditText>(R.id.edit_text)
            .also { editText ->
                editText.setOnClickListener { editText.setSelection(editText.text?.length ?: 0) }
                // Returning false from onCreateActionMode stops the selection action mode from
                // starting, so no copy, cut or paste menu appears for selected text.
                editText.setCustomSelectionActionModeCallback(object : ActionMode.Callback {

                    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                        return false
                    }

                    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                        return false
                    }

                    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                        return false
                    }

                    override fun onDestroyActionMode(mode: ActionMode) {
                        // do nothing
                    }
                })
                editText.addTextChangedListener(object : TextWatcher {

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // do nothing
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // do nothing
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Pins the cursor to the end again after each edit, matching the click
                        // handler.
                        editText.setSelection(editText.text?.length ?: 0)
                        // Cell i shows character i or a blank: with text 12 and six cells, the
                        // cells read 1, 2 and four blanks; characters beyond the last cell are not
                        // shown.
                        codeViews.forEachIndexed { index, view ->
                            view.text = editText.text?.getOrNull(index)?.toString() ?: ""
                        }
                        // Restyles as focused, so the blinking caret moves to the cell after the
                        // new last character.
                        updateCodeViewStyles(true)
                    }
                })
                editText.setOnFocusChangeListener(EnterCodeFocusListener(this))

                this.editText = editText
            }
    }

    /**
     * The cell whose index equals the text length blinks only when focused is true; with text 123
     * the fourth cell blinks. Once the length reaches the cell count, no index matches and no cell
     * blinks; when unfocused, every cell gets the plain outline. A new drawable is built for every
     * cell on each call.
     */
    fun updateCodeViewStyles(focused: Boolean) {
        codeViews.forEachIndexed { index, view ->
            if (focused && index == editText.text?.length) {
                view.background = cursorDrawable(context, ThemeColors.onboardingForegroundColor)
                (view.background as AnimationDrawable).start()
            } else {
                // Idle cells use a medium stroke at alpha 127 of 255, about half opacity, against
                // the caret cell's full-colour large stroke.
                view.background = ShapeFactory.createShape(1).apply {
                    setStroke(
                        context.resources.getDimensionPixelSize(R.dimen.stroke_medium),
                        ColorUtils.setAlphaComponent(ThemeColors.onboardingForegroundColor, 127),
                    )
                }
            }
        }
    }

    // Blinks by alternating between the plain outline and the outline with a centred caret.
    private fun cursorDrawable(context: Context, @ColorInt solid: Int) : AnimationDrawable {
        // Each of the two frames stays up for this many milliseconds.
        val duration = context.resources.getInteger(R.integer.cursor_animation_duration)
        return AnimationDrawable().apply {
            // Loops until the background is replaced.
            isOneShot = false
            addFrame(
                outlineDrawable(context, solid),
                duration,
            )
            addFrame(
                LayerDrawable(
                    arrayOf(
                        outlineDrawable(context, solid),
                        caretDrawable(context, solid)
                    )
                ).apply {
                    // Layer 1 is the caret; centring it keeps it a small bar in the middle of the
                    // outline instead of spread over the layer bounds.
                    setLayerGravity(1, Gravity.CENTER)
                },
                duration
            )
        }
    }

    private fun outlineDrawable(context: Context, @ColorInt solid: Int): Drawable {
        return ShapeFactory.createShape(1).apply {
            setStroke(
                context.resources.getDimensionPixelSize(R.dimen.stroke_large),
                solid,
            )
        }
    }

    private fun caretDrawable(context: Context, @ColorInt solid: Int): Drawable {
        return ShapeFactory.createShape(0).apply {
            // The caret bar is the medium stroke wide and the medium text size tall.
            setSize(
                context.resources.getDimensionPixelSize(R.dimen.stroke_medium),
                context.resources.getDimensionPixelSize(R.dimen.text_medium),
            )
            setColor(solid)
        }
    }

    private companion object {
        private const val VERIFICATION_CODE_LENGTH_IN_CHARACTERS = 6
    }
}
