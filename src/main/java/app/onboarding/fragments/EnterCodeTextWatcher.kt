/*
 * Watches the passwordless code field: every edit hides the code error text, and once the field
 * reports a complete code it clicks the owner's sign-in button for the user, again on each later
 * edit while the code stays complete.
 */
package app.onboarding.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.solverex.app.onboarding.ui.EnterCodeEditText

class EnterCodeTextWatcher(
    val owner: PasswordlessEnterCodeFragment,
    val codeEditText: EnterCodeEditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        owner.enterCodeErrorText.visibility = View.GONE
        if (codeEditText.isComplete) {
            owner.signInButton.callOnClick()
        }
    }
}
