/*
 * Opens a dialog whose text field starts with the URL stored under OVERRIDE_KINN_API_URL in the
 * KINN_SHARED_PREFERENCES file. Save hands the fragment and the field to ApiUrlSaveListener, and
 * Cancel goes to CancelClickListener.
 */
package app.account

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import app.settings.ApiUrlSaveListener
import app.settings.CancelClickListener
import app.settings.InternalSettingsFragment

/**
 * Internal settings item: asks for the Orbly API URL to use instead of the bundled one. A blank
 * entry removes the override.
 */
class OverrideApiUrlListener(private val fragment: InternalSettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        val input = EditText(context).apply {
            // With no stored value, setText receives null and the field starts empty.
            setText(context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("OVERRIDE_KINN_API_URL", null))
        }
        AlertDialog.Builder(context)
            .setTitle("Override Orbly Api URL")
            .setView(input)
            .setPositiveButton("Save", ApiUrlSaveListener(fragment, input))
            .setNegativeButton("Cancel", CancelClickListener())
            .show()
    }
}
