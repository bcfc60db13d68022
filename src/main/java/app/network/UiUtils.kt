/*
 * Layout and window helpers for views: screen and visible display sizes cached in this object's
 * fields, keyboard show and hide, resizing through layout params, and colored clickable link
 * spans. Each size getter measures once, through the activity found by unwrapping the context, and
 * returns the cached value on every later call. A rotation or keyboard change is therefore not
 * reflected until the field is set back to null. The keyboard and size helpers all find the
 * activity through findActivity.
 */
package app.network

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.theme.FontCache
import com.solverex.app.common.ui.KinnImageView

object UiUtils {
    /**
     * Each cached size is null until first measured, and setting it back to null makes the next
     * getter call measure again.
     */
    var cachedScreenHeight: Int? = null
    var cachedScreenWidth: Int? = null
    var cachedVisibleHeight: Int? = null
    var cachedVisibleWidth: Int? = null

    fun applyLinkSpan(span: SpannableString, longString: String, color: Int, runnable: Runnable?) {
        // Only the first exact, case-sensitive match gets the link. For example, "Terms" in "Read
        // Terms and Terms" is spanned from 5 to 10.
        val linkIndex = span.indexOf(longString, startIndex = 0, ignoreCase = false)
        // If the text is not found, the string is left unchanged.
        if (linkIndex == -1) return
        // With INCLUSIVE_INCLUSIVE, text inserted at either edge of the link becomes part of it.
        span.setSpan(
            LinkSpan(runnable, color),
            linkIndex, linkIndex + longString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    @Suppress("DEPRECATION")
    fun getScreenHeight(context: Context): Int {
        if (cachedScreenHeight == null) {
            // Throws if no FragmentActivity is in the context's wrapper chain, whereas the
            // visible-size getters return 0 in that case.
            val activity = context.findActivity()!!
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            cachedScreenHeight = dm.heightPixels
        }
        return cachedScreenHeight!!
    }

    @Suppress("DEPRECATION")
    fun getScreenWidth(context: Context): Int {
        if (cachedScreenWidth == null) {
            val activity = context.findActivity()!!
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            cachedScreenWidth = dm.widthPixels
        }
        return cachedScreenWidth!!
    }

    fun getVisibleHeight(context: Context): Int {
        if (cachedVisibleHeight == null) {
            // Without an activity this returns 0 and caches nothing, so a later call that has an
            // activity still measures.
            val window = context.findActivity()?.window ?: return 0
            val r = Rect()
            // The visible frame leaves out areas covered by system bars or an open keyboard, and
            // it is cached at whatever size it has at the first call.
            window.decorView.getWindowVisibleDisplayFrame(r)
            cachedVisibleHeight = r.height()
        }
        return cachedVisibleHeight!!
    }

    @JvmStatic
    fun getVisibleWidth(context: Context): Int {
        if (cachedVisibleWidth == null) {
            val window = context.findActivity()?.window ?: return 0
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            cachedVisibleWidth = r.width()
        }
        return cachedVisibleWidth!!
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val activity = view.context.findActivity()
        // If there is no activity or no input method service, nothing happens.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun setHeight(view: View, height: Int) {
        // Compares the laid-out height, not the requested params, and skips the layout request
        // when they already match.
        if (view.height != height) {
            val lp = view.layoutParams
            lp.height = height
            // Reassigning the params is what requests a new layout.
            view.layoutParams = lp
        }
    }

    fun setSize(view: KinnImageView, width: Int, height: Int) {
        if (view.width != width || view.height != height) {
            val lp = view.layoutParams
            lp.width = width
            lp.height = height
            view.layoutParams = lp
        }
    }

    fun setWeight(view: View, weight: Float) {
        // The cast fails unless the view's params are LinearLayout params, and only the width and
        // height are carried into the new params.
        val old = view.layoutParams as LinearLayout.LayoutParams
        view.layoutParams = LinearLayout.LayoutParams(old.width, old.height, weight)
    }

    fun setWidth(view: View, width: Int) {
        if (view.width != width) {
            val lp = view.layoutParams
            lp.width = width
            view.layoutParams = lp
        }
    }

    fun showKeyboard(view: View) {
        // The keyboard is requested only if the view actually took focus.
        if (view.requestFocus()) {
            val activity = view.context.findActivity()
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    // Walks the ContextWrapper chain to the hosting FragmentActivity, if any.
    private fun Context.findActivity(): FragmentActivity? {
        var currentContext = this
        // An application or service context ends at a base that is not a wrapper, so the walk
        // returns null.
        while (currentContext is ContextWrapper) {
            if (currentContext is FragmentActivity) return currentContext
            currentContext = currentContext.baseContext
        }
        return null
    }

    /**
     * A clickable span that runs the optional action on tap and draws its text bold in the given
     * color, without an underline.
     */
    class LinkSpan(private val runnable: Runnable?, private val color: Int) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            runnable?.run()
        }

        override fun updateDrawState(ds: TextPaint) {
            // The super call sets the link color and an underline, and the lines below override
            // both.
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
            ds.typeface = FontCache.bodyBoldTypeface
        }
    }
}
