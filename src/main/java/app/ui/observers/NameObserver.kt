/*
 * Copies each emitted user's name into the text view, replacing whatever it showed before.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumUser

/**
 * Shows the forum user's display name.
 */
class NameObserver(private val kind: Int, private val textView: KinnTextView) : Observer<ForumUser> {
    override fun onChanged(value: ForumUser) {
        textView.text = value.name
    }
}
