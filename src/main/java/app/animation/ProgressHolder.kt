package app.animation

import android.view.View

/**
 * The view a kind-0 progress listener animates.
 */
class ProgressHolder(val view: View)
