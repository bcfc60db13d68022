/*
 * Enables ForumEditNameFragment's save button only while the text is non-empty and contains no
 * asterisk, checked after each edit.
 */
package app.forum.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class SaveButtonWatcher(
        private val fragment: ForumEditNameFragment,
        private val editText: EditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // E.g. "Ann" enables it, while "" or "A*n" disables it.
        fragment.saveButton.isEnabled = editText.text.isNotEmpty() && !editText.text.contains("*")
    }
}
