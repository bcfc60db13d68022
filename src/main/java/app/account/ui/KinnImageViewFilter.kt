package app.account.ui

import android.view.View
import com.solverex.app.common.ui.KinnImageView

/**
 * Matches only views of the type [KinnImageView].
 */
internal object KinnImageViewFilter : (View) -> Boolean {

    /**
     * Usable anywhere a (View) -> Boolean predicate is expected.
     */
    override fun invoke(view: View) = view is KinnImageView
}
