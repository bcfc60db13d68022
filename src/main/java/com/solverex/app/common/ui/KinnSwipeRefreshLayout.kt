/*
 * A pull-to-refresh layout whose spinner uses the theme's black as its only colour, set once when
 * the view is built.
 */
package com.solverex.app.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.theme.ThemeColors

class KinnSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    init {
        setColorSchemeColors(ThemeColors.black())
    }
}
