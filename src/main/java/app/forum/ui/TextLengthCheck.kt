/*
 * Minimum-length check that warns with an alert when the text is too short.
 */
package app.forum.ui

import android.app.AlertDialog
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.network.DismissClickListener
import com.solverex.app.R

/**
 * Whether the text has at least the forum's minimum length; a shorter one is reported in a dialog.
 */
internal fun Fragment.isLongEnough(editText: EditText, minLength: Int): Boolean {
    if (editText.text.length >= minLength) {
        return true
    }
    // minLength both picks the plural form and fills in the number, so 1 uses the singular form
    // and 10 the plural.
    AlertDialog.Builder(requireContext())
        .setMessage(resources.getQuantityString(R.plurals.forum_text_too_short_error, minLength, minLength))
        .setPositiveButton(android.R.string.ok, DismissClickListener())
        .show()
    return false
}
