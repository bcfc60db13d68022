package app.ui.listeners

import android.view.View
import app.network.UiUtils

/** Hides the soft keyboard that this view's window shows. */
fun View.hideKeyboard() = UiUtils.hideKeyboard(this)
