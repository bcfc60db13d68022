/*
 * Copies the given view's current width into the controller's countdown minimum width.
 */
package com.solverex.app.highlights.ui

import android.view.View

class MinWidthRunnable(private val view: View, private val controller: HighlightVideoController) : Runnable {

    override fun run() {
        controller.countdown.minWidth = view.width
    }
}
