/*
 * TextWatcher base that turns the before-change and on-change callbacks into no-ops, so subclasses
 * implement only afterTextChanged, which receives a non-null Editable.
 */
package app.widget

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher for fields that only react once the text has changed.
 */
abstract class EmptyTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    abstract override fun afterTextChanged(editable: Editable)
}
