package app.window

import android.view.Window
import util2.MiscUtils

/** Status bar icons that stay readable on the colour. */
fun Window.applyStatusBarContrast(color: Int) = MiscUtils.applyStatusBarContrast(this, color)
