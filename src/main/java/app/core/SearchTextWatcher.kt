/*
 * After every edit, shows the search bar's clear button only while the field holds text, hiding it
 * when empty; the other two callbacks do nothing.
 */
package app.core

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class SearchTextWatcher(
    private val searchBar: SearchBarController,
) : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(edit: Editable?) {
        searchBar.clearButton.visibility = if (searchBar.hasQuery()) View.VISIBLE else View.GONE
    }
}
