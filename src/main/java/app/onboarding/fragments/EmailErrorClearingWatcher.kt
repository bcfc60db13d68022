/*
 * Text watcher that hides the fragment's email error label whenever an edit finishes. Its before
 * and on-change callbacks do nothing, so every edit, including clearing the field, hides the
 * label.
 */
package app.onboarding.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class EmailErrorClearingWatcher(private val fragment: PasswordlessSignInFragment) : TextWatcher {
    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {}

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {}

    override fun afterTextChanged(editable: Editable) {
        fragment.emailErrorText.visibility = View.GONE
    }
}
